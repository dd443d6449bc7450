package com.taldevo.webphone.services.transfer;

import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.proto.rpc.services.transfer.MediaType;

public class MediaTypeMapper {

    /**
     * A MediaType with no case throws RuntimeException. A null type throws NullPointerException
     * from the switch.
     */
    public static ContentKind toCategory(MediaType type) {
        switch (type) {
            case Image:
                return ContentKind.PHOTO;
            case Video:
                return ContentKind.VIDEO;
            case Audio:
                return ContentKind.AUDIO;
            case Document:
                return ContentKind.DOCUMENT;
        }

        throw new RuntimeException("Unknown type");
    }
}
