/*
 * Holds onboarding progress, a step, five flags and a phone number, and moves it between
 * activities and saved state as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the fields in the same order, and CREATOR rebuilds an instance through that
 * constructor. The setters change the object in place, so every holder of one instance sees the
 * change; NotificationAccessFragment, for example, sets a flag on the state it reaches through
 * stateRef.
 */
package com.taldevo.webphone.setup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where onboarding stands: the current step and what the steps have done so far. It travels in a
 * saved instance state ("SetupState") and in intents ("setupState").
 */
public class SetupState implements Parcelable {

    /**
     * The step is parcelled by ordinal, so reordering or inserting constants changes what an
     * already written state decodes to: a state written at OVERLAY_ACCESS (4) reads back as
     * whatever constant then sits at index 4.
     */
    public enum SetupStep {
        WELCOME,
        VERIFY_PHONE_NUMBER,
        VERIFY_SMS_TOKEN,
        BASIC_PERMISSIONS,
        OVERLAY_ACCESS,
        ASK_ENABLING_NOTIFICATION_ACCESS,
        ASK_BATTERY_OPTIMIZATIONS,
        SCAN_NOW
    }

    private SetupStep step;
    /**
     * Has a setter but no getter; the value only travels through the parcel and shows in toString.
     */
    private boolean inOnboarding;
    /** Set once the SMS retriever has started. */
    private boolean scanStarted;
    /** Set once a code was sent for phoneNumber. */
    private boolean permissionsGranted;
    /** Set once the SMS code was verified. */
    private boolean overlayGranted;
    /** Set once a step shown on its own (outside SetupActivity) is done. */
    private boolean batteryOptimizationsDone;
    /**
     * May be null; writeString and readString carry null through unchanged.
     */
    private String phoneNumber;

    /**
     * Starts with a null step, every flag false and a null phone number.
     */
    public SetupState() {
    }

    protected SetupState(Parcel in) {
        // -1 stands for a null step; any negative value reads back as null, and an ordinal of 8 or
        // more is beyond values() and throws.
        int stepOrdinal = in.readInt();
        step = stepOrdinal < 0 ? null : SetupStep.values()[stepOrdinal];
        // Each flag takes one byte, and any nonzero byte reads as true.
        inOnboarding = in.readByte() != 0;
        scanStarted = in.readByte() != 0;
        permissionsGranted = in.readByte() != 0;
        overlayGranted = in.readByte() != 0;
        batteryOptimizationsDone = in.readByte() != 0;
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same field order as the Parcel constructor reads; adding a field means adding it at the
        // same place in both.
        dest.writeInt(step == null ? -1 : step.ordinal());
        dest.writeByte((byte) (inOnboarding ? 1 : 0));
        dest.writeByte((byte) (scanStarted ? 1 : 0));
        dest.writeByte((byte) (permissionsGranted ? 1 : 0));
        dest.writeByte((byte) (overlayGranted ? 1 : 0));
        dest.writeByte((byte) (batteryOptimizationsDone ? 1 : 0));
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static field to recreate the object from an intent extra or a saved
     * Bundle.
     */
    public static final Creator<SetupState> CREATOR = new Creator<SetupState>() {
        @Override
        public SetupState createFromParcel(Parcel in) {
            return new SetupState(in);
        }

        @Override
        public SetupState[] newArray(int size) {
            return new SetupState[size];
        }
    };

    public SetupStep getStep() {
        return step;
    }

    public void setStep(SetupStep step) {
        this.step = step;
    }

    public void setInOnboarding(boolean inOnboarding) {
        this.inOnboarding = inOnboarding;
    }

    public boolean isScanStarted() {
        return scanStarted;
    }

    public void setScanStarted(boolean scanStarted) {
        this.scanStarted = scanStarted;
    }

    public boolean isPermissionsGranted() {
        return permissionsGranted;
    }

    public void setPermissionsGranted(boolean permissionsGranted) {
        this.permissionsGranted = permissionsGranted;
    }

    public boolean isOverlayGranted() {
        return overlayGranted;
    }

    public void setOverlayGranted(boolean overlayGranted) {
        this.overlayGranted = overlayGranted;
    }

    public boolean isBatteryOptimizationsDone() {
        return batteryOptimizationsDone;
    }

    public void setBatteryOptimizationsDone(boolean batteryOptimizationsDone) {
        this.batteryOptimizationsDone = batteryOptimizationsDone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        // The printed labels are not the field names: permissionsGranted prints as codeSent,
        // overlayGranted as codeVerified and batteryOptimizationsDone as done, so logs have to be
        // searched by those labels.
        return "SetupState{step=" + step + ", inOnboarding=" + inOnboarding
                + ", scanStarted=" + scanStarted + ", codeSent=" + permissionsGranted
                + ", codeVerified=" + overlayGranted + ", done=" + batteryOptimizationsDone + "}";
    }
}
