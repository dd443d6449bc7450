/*
 * Models one record in the share feed: text or a file, where it came from, and its transfer
 * Status. Construction stamps the creation time, a random local id and a PENDING status. File
 * types also get an Attachment, which setContent fills from the content Uri string. The is*
 * helpers read the current Status and its ErrorInfo for callers.
 */
package com.taldevo.webphone.shareFeed.model;

import android.support.annotation.StringRes;

import java.util.UUID;

/**
 * item the represent the different records inside the share feed.
 */

public class ShareFeedItem {
    private Attachment attachment;
    private long timestamp;
    private ItemType type;
    private Source source;
    private String content;
    private int localId;
    private Status status;

    /**
     * The public constructor runs this through this(), so every item has a timestamp, an id and a
     * non-null Status before its other fields are set.
     */
    private ShareFeedItem() {
        this.timestamp = System.currentTimeMillis();
        this.localId = generateId();
        this.status = new Status();
    }

    public ShareFeedItem(ItemType itemType, Source itemSource, String itemContent) {
        this();
        this.type = itemType;
        // The Attachment must exist before setContent runs; otherwise the content is kept only as
        // text and no Uri is resolved.
        if (itemType != ItemType.TEXT) {
            this.attachment = new Attachment();
        }
        this.source = itemSource;
        setContent(itemContent);
    }

    public ItemType getType() {
        return this.type;
    }

    public Source getSource() {
        return this.source;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Hashes a fresh random UUID string and drops any minus sign, so a hash of -12345 becomes
     * 12345; the id is random rather than sequential.
     */
    public int generateId() {
        String uuid = String.valueOf(UUID.randomUUID().toString().hashCode())
                .replaceAll("-", "");
        return Integer.parseInt(uuid);
    }

    public int getLocalId() {
        return this.localId;
    }

    public void setLocalId(int changId) {
        this.localId = changId;
    }

    public Status getStatus() {
        return this.status;
    }

    public void setStatus(Status changeStatus) {
        this.status = changeStatus;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * For file items the same string is also parsed as a Uri to fill the path, name and MIME type;
     * for TEXT items it is only stored.
     */
    public void setContent(String item) {
        this.content = item;
        if (attachment == null) {
            return;
        }
        attachment.setUri(item);
    }

    public void setAttachment(Attachment item) {
        this.attachment = item;
    }

    public Attachment getAttachment() {
        return this.attachment;
    }

    public boolean isRetryable() {
        // A null error, or any state other than ERROR, means not retryable. Only DOWNLOAD_FAILED
        // and TRANSFER_VALIDATOR_FAIL count, so UPLOAD_FAILED and CANCELED do not.
        if (getStatus().getState() != Status.State.ERROR || getStatus().getError() == null) {
            return false;
        }
        return getStatus().getError().getType() == Status.ErrorInfo.ErrorKind.DOWNLOAD_FAILED ||
                getStatus().getError().getType() == Status.ErrorInfo.ErrorKind.TRANSFER_VALIDATOR_FAIL;
    }


    /**
     * In the ERROR state this needs a non-null ErrorInfo; a default ErrorInfo has a null kind and
     * so yields false. isCanceled and toString read the error the same way.
     */
    public boolean isFileMissing(){
        if (getStatus().getState() != Status.State.ERROR) {
            return false;
        }
        return getStatus().getError().getType() == Status.ErrorInfo.ErrorKind.FILE_DOES_NOT_EXIST;
    }

    public boolean isCanceled(){
        if (getStatus().getState() != Status.State.ERROR) {
            return false;
        }
        return getStatus().getError().getType() == Status.ErrorInfo.ErrorKind.CANCELED;

    }

    public boolean isInProgress() {
        return getStatus().getState() == Status.State.DOWNLOADING
                || getStatus().getState() == Status.State.UPLOADING;
    }

    @Override
    public String toString() {
        return String.format("mType:%s, mSource:%s, mContent:%s, mStatus:%s, error:%s", type, source, content, status.getState(), status.getError().getType());
    }

    /**
     * different item type's , text , file , image , video and audio.
     */
    public enum ItemType {TEXT, FILE_GENERIC, FILE_IMAGE, FILE_VIDEO, FILE_AUDIO}

    /**
     * different creator type , from the pc or the phone.
     */
    public enum Source {PHONE, PC}

    /**
     * Transfer state of an item: a State, a progress value and an ErrorInfo. The first two
     * constructors create an empty ErrorInfo so that getError() is non-null; only the
     * three-argument form can pass null.
     */
    public static class Status {
        private ErrorInfo error;
        private int progress;
        private State state;

        public Status() {
            this.state = State.PENDING;
            this.progress = 0;
            this.error = new ErrorInfo();
        }

        public Status(State itemState, int itemProgress) {
            this.state = itemState;
            this.progress = itemProgress;
            this.error = new ErrorInfo();
        }

        public Status(State itemState, int itemProgress, ErrorInfo error) {
            this.state = itemState;
            this.progress = itemProgress;
            this.error = error;
        }

        public State getState() {
            return this.state;
        }

        public ErrorInfo getError() {
            return this.error;
        }

        public int getProgress() {
            return this.progress;
        }

        public enum State {IDLE, PENDING, DOWNLOADING, UPLOADING, ERROR}

        /**
         * Error detail. The no-argument form leaves the kind null and messageRes 0, which the item
         * checks treat as no matching error.
         */
        public static class ErrorInfo {
            @StringRes
            private int messageRes;
            private ErrorKind type;

            public ErrorInfo(){}

            public ErrorInfo(ErrorKind type){
                this.type = type;
                this.messageRes = 0;
            }

            public ErrorInfo(ErrorKind type, @StringRes int messageRes) {
                this.type = type;
                this.messageRes = messageRes;
            }

            public ErrorKind getType() {
                return type;
            }

            @StringRes
            public int getMessageRes() {
                return messageRes;
            }

            public enum ErrorKind {
                DOWNLOAD_FAILED,
                UPLOAD_FAILED,
                FILE_DOES_NOT_EXIST,
                TRANSFER_VALIDATOR_FAIL,
                CANCELED
            }
        }
    }
}
