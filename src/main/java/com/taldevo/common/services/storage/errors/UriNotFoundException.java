package com.taldevo.common.services.storage.errors;

/**
 * Thrown by the media store and the media sources when content can't be read. Unchecked, since
 * UriProvider implementations pass it on without declaring it.
 */
public class UriNotFoundException extends RuntimeException {
    private final StorageError errorCode;

    public UriNotFoundException(StorageError errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public StorageError getErrorCode() {
        return errorCode;
    }
}
