package com.taldevo.common.services.contacts;

/**
 * The accounts a contact belongs to and the actions their apps offer on it (e.g. "Message +1 555"
 * of a messenger app). Strings are never null.
 */
public final class AccountInfo {

    private AccountInfo() {
    }

    public static class AccountIdentity {
        public final String name;
        public final String type;

        public AccountIdentity(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * One data row of an app's own mime type. actionId is the data row's id (AccountsProvider
     * launches it); iconHandle is the account type, whose authenticator icon getIcon gives.
     */
    public static class AccountActionKind {
        public String mimeType = "";
        public String summary = "";
        public String details = "";
        public String iconHandle = "";
        public String actionId = "";
    }
}
