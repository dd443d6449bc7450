// Host stand-in for the phone's own SMS/MMS and contacts providers, which Robolectric lacks: one
// in-memory SQLite provider serving the authorities "sms", "mms", "mms-sms" and
// "com.android.contacts" with the tables, views and uris the app queries. A contact's photo is its
// photo data row, the bytes in data15, served at contacts/<id>/photo; it has no display photo file.
// install() registers it through Robolectric. Tests put rows in through the ContentResolver, as an
// app would.
package standin;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Data lives in an in-memory database made by onCreate, so it lasts only as long as this provider
 * instance, and rows hold mostly just the values a test inserts, with few of the defaults the
 * phone's providers fill in.
 */
public class HostContentProvider extends ContentProvider {
    private static final String[] SCHEMA = {
            "CREATE TABLE canonical_addresses(_id INTEGER PRIMARY KEY, address TEXT)",
            "CREATE TABLE thread_ids(_id INTEGER PRIMARY KEY, recipient_ids TEXT)",
            "CREATE TABLE sms(_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER,"
                    + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, type INTEGER, status INTEGER DEFAULT -1)",
            "CREATE TABLE pdu(_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, read INTEGER DEFAULT 0,"
                    + " msg_box INTEGER, m_type INTEGER, sub TEXT, sub_cs INTEGER DEFAULT 0)",
            "CREATE TABLE part(_id INTEGER PRIMARY KEY, mid INTEGER, ct TEXT, text TEXT, _data TEXT)",
            "CREATE TABLE addr(_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER, charset INTEGER)",
            // MMS dates are seconds; normalized_date is milliseconds for both, as on a phone.
            "CREATE VIEW complete AS SELECT _id, body, date AS normalized_date, thread_id, type, NULL AS msg_box,"
                    + " NULL AS sub, 0 AS sub_cs, read, address, 'sms' AS transport_type FROM sms UNION ALL"
                    + " SELECT _id, NULL, date * 1000, thread_id, NULL, msg_box, sub, sub_cs, read, NULL, 'mms' FROM pdu",
            "CREATE VIEW threads AS SELECT t._id AS _id, t.recipient_ids AS recipient_ids,"
                    + " COUNT(c._id) AS message_count, IFNULL(MAX(c.normalized_date), 0) AS date,"
                    + " IFNULL(MIN(c.read), 1) AS read, 0 AS snippet_cs, (SELECT IFNULL(body, sub) FROM complete"
                    + " WHERE thread_id = t._id ORDER BY normalized_date DESC LIMIT 1) AS snippet"
                    + " FROM thread_ids t LEFT JOIN complete c ON c.thread_id = t._id GROUP BY t._id",
            "CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT)",
            "CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT,"
                    + " account_type TEXT, version INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0)",
            "CREATE TABLE data_rows(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                    + " data2 TEXT, data3 TEXT, data15 BLOB)",
            "CREATE VIEW data AS SELECT d.*, r.contact_id AS contact_id, c.display_name AS display_name"
                    + " FROM data_rows d JOIN raw_contacts r ON r._id = d.raw_contact_id JOIN contacts c ON c._id = r.contact_id",
    };

    private SQLiteDatabase db;
    private boolean inBatch;
    private final List<Uri> pendingNotifications = new ArrayList<>();

    /** Creates the provider and registers it for all four authorities. */
    public static HostContentProvider install() {
        return Robolectric.buildContentProvider(HostContentProvider.class)
                .create("sms;mms;mms-sms;" + ContactsContract.AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        String table;
        String where = null;
        switch (uri.getAuthority()) {
            case "sms":
                table = "sms";
                where = TextUtils.isDigitsOnly(first) && !first.isEmpty() ? "_id = " + first : null;
                break;
            case "mms":
                if ("part".equals(first)) {
                    table = "part";
                    where = (path.size() > 1) ? "_id = " + Long.parseLong(path.get(1)) : null;
                } else if (path.size() > 1) {
                    table = "addr".equals(path.get(1)) ? "addr" : "part";
                    where = ("addr".equals(table) ? "msg_id = " : "mid = ") + Long.parseLong(first);
                } else {
                    table = "pdu";
                    where = first.isEmpty() ? null : "_id = " + Long.parseLong(first);
                }
                break;
            case "mms-sms":
                if ("threadID".equals(first)) {
                    return threadIdCursor(uri.getQueryParameters("recipient"));
                }
                table = "conversations".equals(first) ? "threads"
                        : "complete-conversations".equals(first) ? "complete" : "canonical_addresses";
                break;
            default:
                if ("phone_lookup".equals(first)) {
                    // Returns only _id and display_name, whatever projection is asked for, unlike
                    // the phone's contacts provider, which serves the requested columns.
                    return phoneLookup(path.get(1));
                }
                if (path.size() > 2 && ContactsContract.Contacts.Photo.CONTENT_DIRECTORY.equals(path.get(2))) {
                    return db.query("data", projection, "contact_id = ? AND mimetype = ?",
                            new String[] { path.get(1), Photo.CONTENT_ITEM_TYPE }, null, null, null);
                }
                table = "data".equals(first) ? "data" : "raw_contacts".equals(first) ? "raw_contacts" : "contacts";
                where = (path.size() > 1) ? "_id = " + Long.parseLong(path.get(1)) : null;
        }
        if (where != null) {
            selection = TextUtils.isEmpty(selection) ? where : "(" + selection + ") AND " + where;
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    /** The thread of exactly these recipients, created (with their canonical addresses) when new. */
    private Cursor threadIdCursor(List<String> recipients) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : recipients) {
            ids.add(idOf("canonical_addresses", "address", address));
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
        cursor.addRow(new Object[] { idOf("thread_ids", "recipient_ids", TextUtils.join(" ", ids)) });
        return cursor;
    }

    private long idOf(String table, String column, String value) {
        try (Cursor c = db.query(table, new String[] { "_id" }, column + " = ?", new String[] { value }, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        return db.insert(table, null, values);
    }

    /** Contacts with a phone number that PhoneNumberUtils.compare finds equal to number. */
    private Cursor phoneLookup(String number) {
        MatrixCursor result = new MatrixCursor(new String[] { "_id", "display_name" });
        try (Cursor c = db.query(true, "data", new String[] { "contact_id", "display_name", "data1" },
                "mimetype = ?", new String[] { Phone.CONTENT_ITEM_TYPE }, null, null, null, null)) {
            while (c.moveToNext()) {
                if (PhoneNumberUtils.compare(number, c.getString(2))) {
                    result.addRow(new Object[] { c.getLong(0), c.getString(1) });
                }
            }
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        Uri result;
        switch (uri.getAuthority()) {
            case "sms":
                // Stores only the given values, so type and thread_id stay null when left out; the
                // phone's SMS provider takes the type from an inbox or sent uri and the thread
                // from the address.
                result = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, db.insert("sms", null, values));
                notify(result);
                notify(Telephony.MmsSms.CONTENT_URI);
                return result;
            case "mms":
                if (path.isEmpty()) {
                    result = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, db.insert("pdu", null, values));
                    notify(result);
                    notify(Telephony.MmsSms.CONTENT_URI);
                    return result;
                }
                long mid = Long.parseLong(path.get(0));
                if ("addr".equals(path.get(1))) {
                    values.put("msg_id", mid);
                    return ContentUris.withAppendedId(uri, db.insert("addr", null, values));
                }
                values.put("mid", mid);
                return Uri.parse("content://mms/part/" + db.insert("part", null, values));
            default:
                if ("raw_contacts".equals(path.get(0))) {
                    ContentValues contact = new ContentValues();
                    contact.putNull("display_name");
                    // Each raw contact gets a new contact of its own; the phone's contacts
                    // provider may aggregate it into an existing one.
                    values.put("contact_id", db.insert("contacts", null, contact));
                    result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, db.insert("raw_contacts", null, values));
                } else {
                    long rawId = values.getAsLong("raw_contact_id");
                    result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data_rows", null, values));
                    if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                        db.execSQL("UPDATE contacts SET display_name = ? WHERE _id ="
                                + " (SELECT contact_id FROM raw_contacts WHERE _id = ?)", new Object[] { values.getAsString("data1"), rawId });
                    }
                    db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id = ?", new Object[] { rawId });
                }
                notify(ContactsContract.AUTHORITY_URI);
                return result;
        }
    }

    /** Like the contacts provider: one notification after the whole batch. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Operations run one by one with no transaction, so a failing operation leaves the earlier
        // ones applied, unlike the phone's contacts provider.
        inBatch = true;
        try {
            return super.applyBatch(operations);
        } finally {
            inBatch = false;
            for (Uri uri : new ArrayList<>(pendingNotifications)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            pendingNotifications.clear();
        }
    }

    private void notify(Uri uri) {
        if (inBatch) {
            if (!pendingNotifications.contains(uri)) {
                pendingNotifications.add(uri);
            }
        } else {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /** MMS part data: its file, created on the first write. Contacts have no photo files. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"mms".equals(uri.getAuthority())) {
            throw new FileNotFoundException(uri.toString());
        }
        String id = uri.getLastPathSegment();
        String path = null;
        try (Cursor c = db.query("part", new String[] { "_data" }, "_id = ?", new String[] { id }, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            path = new File(getContext().getCacheDir(), "mms-part-" + id).getPath();
            db.execSQL("UPDATE part SET _data = ? WHERE _id = ?", new Object[] { path, id });
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Always throws, while the phone's providers update rows.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Always throws, unlike the phone's providers, which delete the matching rows.
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, where the phone's providers return the MIME type of each uri
        // they serve.
        return null;
    }
}
