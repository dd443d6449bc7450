/*
 * Opens a received file on the phone once an upload from the other side finishes, and does nothing
 * for every other transfer event. onUploadEnded drops canceled, failed or file-less results,
 * builds an intent for the file and hands a callback to the ScreenController's prepareKeyguard.
 * That callback posts startShare onto a Handler, which starts the activity from the stored
 * Context.
 */
package com.taldevo.webphone.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import com.taldevo.compat.FileIntentFactory;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.transfer.DownloadEndedType;
import com.taldevo.proto.rpc.services.transfer.UploadEndedType;
import com.taldevo.webphone.services.input.control.ScreenController;

public class LocalShareListener implements TransferListener {
    private static final String TAG = "l";
    private Context context;
    private ScreenController fileSharer;

    public LocalShareListener(Context context,
                              ScreenController fileSharer) {
        this.fileSharer = fileSharer;
        this.context = context;
    }

    @Override
    public void onDownloadStarted(int id) {
    }

    @Override
    public void onUploadStarted(int id, int fileId, String mimetype, String fileName) {
    }

    @Override
    public void onUploadChunk(int id, long sequenceNum, int totalChunks) {

    }

    @Override
    public void onDownloadChunk(int id, long sequenceNum, long totalChunks) {

    }

    @Override
    public void onUploadEnded(int id, Uri file, String mimetype, UploadEndedType result) {
        // Canceled, failed and file-less results stop here; every other result goes on to launch.
        if (result == UploadEndedType._Canceled || result == UploadEndedType._Failed || file == null) {
            Logger.d(TAG, "Cannot share, failed or canceled upload Id: " + id);
            return;
        }
        Logger.d(TAG, "handle file: " + file.toString() + ", type: " + mimetype);
        // FileIntentFactory chooses the intent from the mime type and uri. NEW_TASK is required
        // when an activity is started from a non-Activity context, and the read grant lets the
        // receiving app open the uri.
        Intent intent = FileIntentFactory.create(mimetype, file);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The first argument is true when the screen is off. Nothing is launched here, only inside
        // the callback.
        fileSharer.prepareKeyguard(!isScreenInteractive(), true, () -> postShare(intent));
    }

    private void postShare(Intent intent) {
        // The no-argument Handler binds to the Looper of the thread running the callback, so that
        // thread needs one.
        Handler uiHandler = new Handler();
        uiHandler.post(() -> startShare(intent));
    }

    private void startShare(Intent intent) {
        Logger.d(TAG, "shareFile: screen is unlocked/secure locked, launch the share activity.");
        context.startActivity(intent);
    }

    private boolean isScreenInteractive() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    @Override
    public void onDownloadEnded(int id, DownloadEndedType result) {
    }
}
