// Stand-in for the settings class of the klinker android-smsmms library (under the obfuscated name
// the code calls), which no registry serves. The host transport (see o) reads the delivery-report
// and group flags; g, f and c set options it has no use for.
package com.klinker.android.send_message;

public class k {
    boolean deliveryReports;
    boolean group;

    public void g(boolean value) {
    }

    /** Ask for SMS delivery reports. */
    public void b(boolean deliveryReports) {
        this.deliveryReports = deliveryReports;
    }

    /** Send to several recipients as one group MMS. */
    public void a(boolean group) {
        this.group = group;
    }

    public void f(boolean value) {
    }

    public void c(boolean value) {
    }
}
