/*
 * Reads contacts and reports changes to them. The static readers all start from queryContacts,
 * which returns each matching contact's handle, display name and the sum of its live raw contacts'
 * versions. Readers that need details then pass those records to readData, which fills in phone
 * numbers, e-mail addresses, websites and companies from the data table. Observing works on the
 * instance: startObserving takes a snapshot of all contacts and registers for the whole contacts
 * authority. On each notification the contacts are re-read, compared with the snapshot, and the
 * snapshot is replaced. stopObserving relies on the context and observer that startObserving set.
 */
package com.taldevo.common.services.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.common.io.ByteStreams;
import com.taldevo.common.services.contacts.ContactData.ContactChange;
import com.taldevo.common.services.contacts.ContactData.ContactChangeType;
import com.taldevo.common.services.contacts.ContactData.ContactDetails;
import com.taldevo.common.services.contacts.ContactData.ContactRecord;
import com.taldevo.common.services.contacts.ContactData.EmailRecord;
import com.taldevo.common.services.contacts.ContactData.PhoneRecord;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads contacts from the contacts provider and, while observing, reports contacts added, modified
 * (name or version changed) and removed, by comparing the provider's contacts before and after
 * each change notification.
 */
public class ContactLookup {
    private static final String TAG = "ContactLookup";

    /**
     * Called on the Handler's thread given to startObserving, once for each contact that differs
     * from the snapshot.
     */
    public interface ContactsListener {
        void onContactChanged(ContactChange change, ContactChangeType type);
    }

    /**
     * Set only by startObserving; stopObserving uses it to unregister.
     */
    private Context context;
    private ContentObserver observer;
    /**
     * Maps handle to name and version as last read; replaced whole after each dispatch, and empty
     * until startObserving runs.
     */
    private Map<String, ContactChange> known = new HashMap<>();

    /**
     * Notifications arrive on handler's thread. The contacts present now are the baseline; only
     * later changes are reported.
     */
    public void startObserving(final Context context, Handler handler, final ContactsListener listener) {
        this.context = context;
        // The baseline is read before registering, so contacts that already exist are never
        // reported as Added.
        known = readChanges(context);
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                dispatchChanges(listener);
            }
        };
        // notifyForDescendants is true, so a change to any URI under the authority, including data
        // rows, triggers a full re-read of every contact.
        context.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true, observer);
    }

    /**
     * Does nothing when not observing, so repeated calls, or a call before startObserving, are
     * harmless.
     */
    public void stopObserving() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * Added and Modified come first, in HashMap order rather than by name, and Removed comes after
     * them. Example: snapshot {1: "Ann" v3}, current {1: "Ann" v4, 2: "Bo" v1} gives Modified for
     * 1 and Added for 2. A notification with no net change reports nothing.
     */
    private void dispatchChanges(ContactsListener listener) {
        Map<String, ContactChange> current = readChanges(context);
        for (ContactChange change : current.values()) {
            ContactChange before = known.get(change.handle);
            if (before == null) {
                listener.onContactChanged(change, ContactChangeType.Added);
            } else if (before.version != change.version || !before.name.equals(change.name)) {
                listener.onContactChanged(change, ContactChangeType.Modified);
            }
        }
        for (ContactChange before : known.values()) {
            if (!current.containsKey(before.handle)) {
                listener.onContactChanged(before, ContactChangeType.Removed);
            }
        }
        // The snapshot is replaced only after every callback has returned. If the listener throws,
        // the old snapshot stays, and the same changes are reported again on the next
        // notification.
        known = current;
    }

    /**
     * Only handles, names and versions; no data-table query, which keeps each notification down to
     * two provider queries.
     */
    private static Map<String, ContactChange> readChanges(Context context) {
        Map<String, ContactChange> changes = new HashMap<>();
        for (ContactRecord r : queryContacts(context, null, null).values()) {
            changes.put(r.handle, new ContactChange(r.handle, r.name, r.version));
        }
        return changes;
    }

    /** Every contact with its numbers, e-mail addresses, websites and companies, by name. */
    public static Iterable<ContactRecord> getContacts(Context context) {
        // queryContacts's LinkedHashMap keeps the display-name order through to the returned
        // values.
        Map<String, ContactRecord> records = queryContacts(context, null, null);
        readData(context, records, null);
        return records.values();
    }

    /** null when no contact has this handle. Every caller passes withPhoto false; getPhoto serves photos. */
    public static ContactDetails getContact(Context context, String handle, boolean withPhoto) {
        Map<String, ContactRecord> records = queryContacts(context, Contacts._ID + "=?", new String[] { handle });
        if (records.isEmpty()) {
            return null;
        }
        readData(context, records, handle);
        // The cast holds because queryContacts creates a ContactDetails for every record, and the
        // _ID selection yields at most one record.
        return (ContactDetails) records.values().iterator().next();
    }

    /** The contact whose number matches (as the provider's phone lookup compares numbers), or null. */
    public static ContactDetails findContact(Context context, String number, boolean withPhoto) {
        // Uri.encode keeps characters such as "+", "#" or "/" in the number from breaking the
        // path; only the first matching contact is used.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String handle = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[] { PhoneLookup._ID }, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                handle = c.getString(0);
            }
        }
        return (handle == null) ? null : getContact(context, handle, withPhoto);
    }

    /** The JPEG of the contact's thumbnail scaled to fit size x size, or null. */
    public static byte[] getThumbnail(Context context, String handle, int size) {
        byte[] data = readPhoto(context, handle, false);
        Bitmap bitmap = (data == null) ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // Capped at 1 so small photos are never enlarged. Example: a 96x64 thumbnail with size 48
        // gives scale 0.5 and 48x32; with size 200 it stays 96x64.
        float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // The Math.max(1, …) keeps each side at least one pixel. Example: 1000x2 with size 10
        // gives scale 0.01, width 10 and height round(0.02) = 0, raised to 1.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The contact's full-size photo as stored (JPEG), or its thumbnail, or null. */
    public static byte[] getPhoto(Context context, String handle) {
        return readPhoto(context, handle, true);
    }

    /** The SIM's country (ISO 3166, lower case), else the network's; "" when neither is known. */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = tm.getNetworkCountryIso();
        }
        // Lower-cased with Locale.US so the result does not depend on the device language.
        return (iso == null) ? "" : iso.toLowerCase(Locale.US);
    }

    /**
     * With preferHighRes true the platform returns the display photo when there is one, else the
     * thumbnail. A handle that is not a number yields null rather than an exception.
     */
    private static byte[] readPhoto(Context context, String handle, boolean preferHighRes) {
        long id;
        try {
            id = Long.parseLong(handle);
        } catch (NumberFormatException e) {
            return null;
        }
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
        // try-with-resources accepts a null resource, so the null check inside still runs when the
        // contact has no photo.
        try (InputStream in = Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, preferHighRes)) {
            if (in == null) {
                return null;
            }
            return ByteStreams.toByteArray(in);
        } catch (IOException e) {
            Logger.e(TAG, "reading photo of " + handle + " failed", e);
            return null;
        }
    }

    /** Contacts with handle, name and version, in display-name order. */
    private static Map<String, ContactRecord> queryContacts(Context context, String selection, String[] args) {
        ContentResolver cr = context.getContentResolver();
        // Insertion order follows the DISPLAY_NAME sort, which is what gives getContacts its name
        // order.
        Map<String, ContactRecord> records = new LinkedHashMap<>();
        try (Cursor c = cr.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME },
                selection, args, Contacts.DISPLAY_NAME)) {
            while (c != null && c.moveToNext()) {
                ContactRecord r = new ContactDetails();
                r.handle = c.getString(0);
                r.name = Strings.nullToEmpty(c.getString(1));
                records.put(r.handle, r);
            }
        }
        // When args is set, it is the single handle, and it is reused as the parameter of the
        // CONTACT_ID clause added here. The raw-contact query therefore always needs exactly one
        // argument per selection.
        String rawSelection = RawContacts.DELETED + "=0" + ((args == null) ? "" : " AND " + RawContacts.CONTACT_ID + "=?");
        try (Cursor c = cr.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID, RawContacts.VERSION },
                rawSelection, args, null)) {
            while (c != null && c.moveToNext()) {
                // Raw contacts whose contact is not among the records, for example one added
                // between the two queries, are skipped.
                ContactRecord r = records.get(c.getString(0));
                if (r != null) {
                    // Summing means an edit to any raw contact raises the total. Example: versions
                    // 3 and 5 give 8, and an edit to the second makes it 9.
                    r.version += c.getInt(1);
                }
            }
        }
        return records;
    }

    /** Adds numbers, e-mails, websites and companies to the records; one contact's when handle is set. */
    private static void readData(Context context, Map<String, ContactRecord> records, String handle) {
        Resources res = context.getResources();
        List<String> args = new ArrayList<>();
        args.add(Phone.CONTENT_ITEM_TYPE);
        args.add(Email.CONTENT_ITEM_TYPE);
        args.add(Website.CONTENT_ITEM_TYPE);
        args.add(Organization.CONTENT_ITEM_TYPE);
        // The four placeholders take the four mime types in args order; the handle is appended
        // last to match the clause added after them.
        String selection = Data.MIMETYPE + " IN (?,?,?,?)";
        if (handle != null) {
            selection += " AND " + Data.CONTACT_ID + "=?";
            args.add(handle);
        }
        String[] projection = { Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3 };
        try (Cursor c = context.getContentResolver().query(Data.CONTENT_URI, projection, selection,
                args.toArray(new String[0]), Data._ID)) {
            while (c != null && c.moveToNext()) {
                ContactRecord r = records.get(c.getString(0));
                String value = c.getString(2);
                // Skips rows of contacts missing from the records and rows with no DATA1 value.
                if (r == null || value == null) {
                    continue;
                }
                String mimeType = c.getString(1);
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    PhoneRecord p = new PhoneRecord();
                    p.number = value;
                    // DATA2 is the type code and DATA3 the custom label, which getTypeLabel uses
                    // when the type is custom.
                    p.type = Phone.getTypeLabel(res, c.getInt(3), c.getString(4)).toString();
                    p.clearNumber = NumberFormatter.format(value);
                    r.numbers.add(p);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    EmailRecord e = new EmailRecord();
                    e.address = value;
                    e.type = Email.getTypeLabel(res, c.getInt(3), c.getString(4)).toString();
                    r.emails.add(e);
                } else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    r.websites.add(value);
                } else {
                    r.companyNames.add(value);
                }
            }
        }
    }
}
