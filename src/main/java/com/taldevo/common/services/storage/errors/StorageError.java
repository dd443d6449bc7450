package com.taldevo.common.services.storage.errors;

/**
 * Why a storage lookup failed; StorageErrorCodes maps each value to the code sent to the PC.
 */
public enum StorageError {
    OK,
    MissingStoragePermission,
    StorageNotAvailable,
    CantGenerateThumbnail,
    FileNotFoundOnPhone,
    IllegalArgument
}
