package com.taldevo.common.services.sms;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles as the PC knows them: "T" + hex thread id for a conversation, "S" or "M" + hex row id
 * for an SMS or MMS; dates in local time as yyyyMMdd'T'HHmmss.
 */
public class SmsMmsProvider implements MessageHandleResolver {

    @Override
    public String conversationHandle(long threadId) {
        return "T" + Long.toHexString(threadId);
    }

    @Override
    public String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date(millis));
    }

    @Override
    public String messageHandle(Context context, long id, boolean isSms) {
        return (isSms ? "S" : "M") + Long.toHexString(id);
    }

    @Override
    public String resolveHandle(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if (!"sms".equals(authority) && !"mms".equals(authority)) {
            return "";
        }
        try {
            long id = ContentUris.parseId(uri);
            return (id < 0) ? "" : messageHandle(context, id, "sms".equals(authority));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return "";
        }
    }
}
