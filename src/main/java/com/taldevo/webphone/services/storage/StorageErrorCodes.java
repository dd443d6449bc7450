package com.taldevo.webphone.services.storage;

import com.taldevo.common.services.storage.errors.StorageError;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each StorageError to the string code sent to the client. Adding a StorageError value needs
 * a matching put in the static block.
 */
public class StorageErrorCodes {

    private static final String OK_CODE = "OK";
    private static final String MISSING_STORAGE_PERMISSION_CODE = "MISSING_STORAGE_PERMISSIONS";
    private static final String STORAGE_NOT_AVAILABLE_CODE = "STORAGE_NOT_AVAILABLE";
    private static final String CANNOT_GEN_THUMBNAIL_CODE = "CANNOT_GEN_THUMBNAIL";
    private static final String FILE_NOT_FOUND_CODE = "FILE_NOT_FOUND";
    private static final String ILLEGAL_ARGUMENT_CODE = "ILLEGAL_ARGUMENT";

    private static final Map<StorageError, String> codeNames = new HashMap<>();

    static {
        codeNames.put(StorageError.OK, OK_CODE);
        codeNames.put(StorageError.MissingStoragePermission, MISSING_STORAGE_PERMISSION_CODE);
        codeNames.put(StorageError.StorageNotAvailable, STORAGE_NOT_AVAILABLE_CODE);
        codeNames.put(StorageError.CantGenerateThumbnail, CANNOT_GEN_THUMBNAIL_CODE);
        codeNames.put(StorageError.FileNotFoundOnPhone, FILE_NOT_FOUND_CODE);
        codeNames.put(StorageError.IllegalArgument, ILLEGAL_ARGUMENT_CODE);
    }

    /**
     * Throws IllegalArgumentException for any value without an entry, including null, rather than
     * returning null.
     */
    public static String toErrorCode(StorageError errorCode) {
        if (!codeNames.containsKey(errorCode)) {
            throw new IllegalArgumentException();
        }
        return codeNames.get(errorCode);
    }
}
