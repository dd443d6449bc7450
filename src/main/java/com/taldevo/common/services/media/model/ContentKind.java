package com.taldevo.common.services.media.model;

/**
 * The kinds of content the media store serves.
 */
public enum ContentKind {
    PHOTO,
    VIDEO,
    AUDIO,
    DOCUMENT
}
