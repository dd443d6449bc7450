/*
 * Outgoing channel to the peer: text, files by local id with a media type, and cancellation
 * results.
 */
package com.taldevo.webphone.shareFeed.presenter;

import com.taldevo.proto.rpc.services.transfer.MediaType;

public interface ActiveConnection {
    void sendText(String text);

    void sendFile(int width,MediaType type);

    void sendFileWithResult(int width, boolean canceled);
}
