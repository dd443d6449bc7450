/*
 * Receives the elapsed time and byte counts for transfer progress and errors.
 */
package com.taldevo.webphone.transfer;

public interface TransferStatsListener  {
    void onTransferProgress(long elapsedMs, long transferred);

    void onTransferError(long elapsedMs, long transferred, long totalSize);
}
