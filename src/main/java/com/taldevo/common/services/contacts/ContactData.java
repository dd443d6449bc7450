package com.taldevo.common.services.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain records read from the contacts provider. A handle is the aggregate contact's _ID as a
 * string; version is the sum of its raw contacts' versions, so any edit of the contact raises it.
 * Strings are never null (protobuf setters reject null).
 */
public final class ContactData {

    private ContactData() {
    }

    public enum ContactChangeType {
        Added, Modified, Removed
    }

    public static class ContactChange {
        public final String handle;
        public final String name;
        public final int version;

        public ContactChange(String handle, String name, int version) {
            this.handle = handle;
            this.name = name;
            this.version = version;
        }
    }

    public static class PhoneRecord {
        public String number = "";
        /** The type's display label, e.g. "Mobile", or the custom label. */
        public String type = "";
        /** The number as NumberFormatter gives it (E.164 where it parses). */
        public String clearNumber = "";
    }

    public static class EmailRecord {
        public String address = "";
        public String type = "";
    }

    public static class ContactRecord {
        public String handle = "";
        public String name = "";
        public int version;
        public List<PhoneRecord> numbers = new ArrayList<>();
        public List<EmailRecord> emails = new ArrayList<>();
        public List<String> websites = new ArrayList<>();
        public List<String> companyNames = new ArrayList<>();
    }

    /** One contact looked up by handle or number. */
    public static class ContactDetails extends ContactRecord {
    }
}
