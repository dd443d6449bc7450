/*
 * Lists the accounts behind one aggregate contact and lets the caller show and open their
 * app-specific actions. getContactAccounts reads the contact's raw contacts that are not marked
 * deleted. For each one, getActions reads that raw contact's data rows whose mime type starts with
 * the app prefix. Every action carries the data row id and mime type, which launch takes back to
 * build a VIEW intent. It also carries the account type as its iconHandle, which getIcon matches
 * against the installed authenticators. Apart from the Context, the methods share no state.
 */
package com.taldevo.common.services.contacts;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.util.Pair;

import com.taldevo.common.services.contacts.AccountInfo.AccountActionKind;
import com.taldevo.common.services.contacts.AccountInfo.AccountIdentity;
import com.taldevo.compat.Strings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact's accounts (one per raw contact) with the actions of their apps: the data rows whose
 * mime type is an app's own ("vnd.android.cursor.item/vnd.…"), summarised by DATA2 and detailed
 * by DATA3 as the contacts provider's default columns for such kinds are.
 */
public class AccountsProvider {
    /**
     * Used as a LIKE pattern with "%" appended, so any mime type starting with it matches, for
     * example "vnd.android.cursor.item/vnd.example.call". Standard kinds such as ".../phone_v2"
     * lack the "vnd." after the slash and are left out.
     */
    private static final String APP_MIME_PREFIX = "vnd.android.cursor.item/vnd.";

    private final Context context;

    public AccountsProvider(Context context) {
        this.context = context;
    }

    /**
     * handle is the aggregate contact's _ID; the result has one pair per live raw contact, and is
     * empty when there are none or the query gives a null cursor.
     */
    public List<Pair<AccountIdentity, List<AccountActionKind>>> getContactAccounts(String handle) {
        List<Pair<AccountIdentity, List<AccountActionKind>>> result = new ArrayList<>();
        String[] projection = { RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE };
        // DELETED=0 skips raw contacts that are only flagged for deletion and still sit in the
        // table.
        try (Cursor c = context.getContentResolver().query(RawContacts.CONTENT_URI, projection,
                RawContacts.CONTACT_ID + "=? AND " + RawContacts.DELETED + "=0", new String[] { handle }, null)) {
            while (c != null && c.moveToNext()) {
                // Null account name and type become "", and the same type string is handed to
                // getActions to become each action's iconHandle.
                String type = Strings.nullToEmpty(c.getString(2));
                result.add(new Pair<>(new AccountIdentity(Strings.nullToEmpty(c.getString(1)), type), getActions(c.getString(0), type)));
            }
        }
        return result;
    }

    /**
     * Rows are sorted by Data._ID, so the actions come in row-id order.
     */
    private List<AccountActionKind> getActions(String rawContactId, String accountType) {
        List<AccountActionKind> kinds = new ArrayList<>();
        String[] projection = { Data._ID, Data.MIMETYPE, Data.DATA2, Data.DATA3 };
        try (Cursor c = context.getContentResolver().query(Data.CONTENT_URI, projection,
                Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + " LIKE ?",
                new String[] { rawContactId, APP_MIME_PREFIX + "%" }, Data._ID)) {
            while (c != null && c.moveToNext()) {
                AccountActionKind kind = new AccountActionKind();
                // The data row _ID as a string; launch parses it back with Long.parseLong.
                kind.actionId = c.getString(0);
                kind.mimeType = c.getString(1);
                kind.summary = Strings.nullToEmpty(c.getString(2));
                kind.details = Strings.nullToEmpty(c.getString(3));
                // Ties the action to its account's authenticator, so getIcon can find the icon
                // from this value alone.
                kind.iconHandle = accountType;
                kinds.add(kind);
            }
        }
        return kinds;
    }

    /** The PNG of the icon of the account type's authenticator, fitted to size x size, or null. */
    public byte[] getIcon(String iconHandle, int size) {
        // The first authenticator whose type equals iconHandle decides the result; with no match
        // (including a null handle) the result is null. size must be positive, since
        // Bitmap.createBitmap rejects a zero or negative width.
        for (AuthenticatorDescription d : AccountManager.get(context).getAuthenticatorTypes()) {
            if (!d.type.equals(iconHandle)) {
                continue;
            }
            Drawable icon = context.getPackageManager().getDrawable(d.packageName, d.iconId, null);
            if (icon == null) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The drawable is stretched over the whole square, so a non-square icon loses its
            // aspect ratio.
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
        return null;
    }

    /** Opens the data row actionId with the app that handles mimeType; false when none does. */
    public boolean launch(String actionId, String mimeType, String accountType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(ContentUris.withAppendedId(Data.CONTENT_URI, Long.parseLong(actionId)), mimeType);
        } catch (NumberFormatException e) {
            return false;
        }
        // Needed because the Context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first returns false instead of letting startActivity throw
        // ActivityNotFoundException when no app handles the mime type.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
