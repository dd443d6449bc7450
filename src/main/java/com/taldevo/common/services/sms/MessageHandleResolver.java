package com.taldevo.common.services.sms;

import android.content.Context;
import android.net.Uri;

/**
 * Turns provider ids into the handles and date strings SmsMmsService reports. A conversation
 * handle is one letter followed by the thread id in hexadecimal (getConversation parses it back).
 */
public interface MessageHandleResolver {

    String conversationHandle(long threadId);

    String formatDate(long millis);

    String messageHandle(Context context, long id, boolean isSms);

    /** The handle of the message at a content://sms/… or content://mms/… uri; "" for any other. */
    String resolveHandle(Context context, Uri uri);
}
