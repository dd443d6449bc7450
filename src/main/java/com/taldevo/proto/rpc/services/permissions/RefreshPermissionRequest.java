/*
 * Holds a protocol buffers message with two enum fields, feature (field 1) and permissionId (field
 * 2), plus any unknown fields, and converts it to and from the wire format. Every static parseFrom
 * overload routes to the shared PARSER, whose stream constructor reads tags until end of input.
 * Writing and sizing skip a field that equals its enum's default constant, and the computed size
 * and hash are cached on the instance. The nested Builder holds mutable copies of the two ints,
 * merges messages or streams into them, and buildPartial copies them into a new instance. Enum
 * getters turn numbers the enum types don't know into UNRECOGNIZED, while the Value getters return
 * the raw int.
 */
package com.taldevo.proto.rpc.services.permissions;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RefreshPermissionRequest extends
        GeneratedMessageV3 implements RefreshPermissionRequestOrBuilder {
    public static final int FEATURE_FIELD_NUMBER = 1;
    public static final int PERMISSIONID_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message returned by getDefaultInstance. newBuilder starts from it, and
     * Builder.mergeFrom compares against it by identity to skip work.
     */
    private static final RefreshPermissionRequest DEFAULT_INSTANCE = new RefreshPermissionRequest();
    @SuppressWarnings("deprecation")
    private static final Parser<RefreshPermissionRequest> PARSER = new AbstractParser<RefreshPermissionRequest>() {
        @Override
        public RefreshPermissionRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new RefreshPermissionRequest(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial. The base constructor takes the builder's unknown fields, and
     * the two enum ints are copied in afterwards by the caller.
     */
    private RefreshPermissionRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private RefreshPermissionRequest() {
        feature_ = 0;
        permissionId_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields from the stream until tag 0 or an end-group tag. A repeated tag overwrites the
     * earlier value, so the last occurrence of a field wins. A null registry is rejected before
     * any byte is read.
     */
    private RefreshPermissionRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Tag 8 is field 1 (feature), tag 16 is field 2 (permissionId); both varint-encoded enums.
                        switch(tag) {
                            // readTag returns 0 at the end of the input, which ends the loop
                            // normally.
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // readEnum returns the raw number without checking it against
                                // Feature, so numbers the enum doesn't define are kept and later
                                // reported as UNRECOGNIZED by getFeature.
                                this.feature_ = input.readEnum();
                                break;
                            case 16:
                                this.permissionId_ = input.readEnum();
                                break;
                            default:
                                // Any other tag is saved into unknownFields so it survives
                                // re-serialisation. A false return means an end-group tag, which
                                // stops the loop.
                                if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching this partly filled message lets Builder.mergeFrom recover the
                        // fields that were read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                    }
                }
            } finally {
                // Runs on success and on failure, so an unfinished message handed out through the
                // exception still has a built unknown-field set.
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return PermissionsProtos.internal_static_permissions_RefreshPermissionRequest_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return PermissionsProtos.internal_static_permissions_RefreshPermissionRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(RefreshPermissionRequest.class, RefreshPermissionRequest.Builder.class);
    }

    private int feature_;
    @Override
    public int getFeatureValue() {
        return this.feature_;
    }

    @Override
    public Feature getFeature() {
        // Maps the stored number to a constant. When valueOf finds no match it returns null, and
        // the method substitutes UNRECOGNIZED rather than returning null.
        Feature result = Feature.valueOf((int)this.feature_);
        return result == null ? Feature.UNRECOGNIZED : result;
    }

    private int permissionId_;
    @Override
    public int getPermissionIdValue() {
        return this.permissionId_;
    }

    @Override
    public PermissionId getPermissionId() {
        PermissionId result = PermissionId.valueOf((int)this.permissionId_);
        return result == null ? PermissionId.UNRECOGNIZED : result;
    }

    /**
     * The message has no required fields, so the first call stores 1 and every later call returns
     * true from the cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * A field is written only when it differs from its enum's default constant. A message whose
     * fields both equal those constants writes nothing but its unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.feature_ != Feature.Mirroring.getNumber()) {
            output.writeEnum(1, this.feature_);
        }

        if (this.permissionId_ != PermissionId.AccessibilityService.getNumber()) {
            output.writeEnum(2, this.permissionId_);
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * memoizedSize is -1 until the first call and is then cached. Example: if feature_ is 3 and
     * differs from Mirroring's number, computeEnumSize adds one tag byte plus one varint byte,
     * giving 2. A negative enum value takes a 10-byte varint.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.feature_ != Feature.Mirroring.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, this.feature_);
            }

            if (this.permissionId_ != PermissionId.AccessibilityService.getNumber()) {
                size += CodedOutputStream.computeEnumSize(2, this.permissionId_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof RefreshPermissionRequest)) {
            // Objects of another type fall back to the base class comparison instead of returning
            // false at once.
            return super.equals(obj);
        } else {
            RefreshPermissionRequest other = (RefreshPermissionRequest)obj;
            boolean result = true;
            result = result && this.feature_ == other.feature_;
            result = result && this.permissionId_ == other.permissionId_;
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }
    }

    /**
     * A cached value of 0 counts as not computed, so a hash that happens to be 0 is recomputed on
     * every call. Each field mixes its number with 37 and its value with 53, starting from 779.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 779;
            hash = hash * 37 + getDescriptor().hashCode();
            hash = hash * 37 + 1;
            hash = hash * 53 + this.feature_;
            hash = hash * 37 + 2;
            hash = hash * 53 + this.permissionId_;
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public static RefreshPermissionRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (RefreshPermissionRequest)PARSER.parseFrom(data);
    }

    public static RefreshPermissionRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (RefreshPermissionRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static RefreshPermissionRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (RefreshPermissionRequest)PARSER.parseFrom(data);
    }

    public static RefreshPermissionRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (RefreshPermissionRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static RefreshPermissionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (RefreshPermissionRequest)PARSER.parseFrom(data);
    }

    public static RefreshPermissionRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (RefreshPermissionRequest)PARSER.parseFrom(data, extensionRegistry);
    }

    public static RefreshPermissionRequest parseFrom(InputStream input) throws IOException {
        return (RefreshPermissionRequest)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static RefreshPermissionRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (RefreshPermissionRequest)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static RefreshPermissionRequest parseDelimitedFrom(InputStream input) throws IOException {
        return (RefreshPermissionRequest)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static RefreshPermissionRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (RefreshPermissionRequest)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static RefreshPermissionRequest parseFrom(CodedInputStream input) throws IOException {
        return (RefreshPermissionRequest)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static RefreshPermissionRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (RefreshPermissionRequest)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public RefreshPermissionRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    public static RefreshPermissionRequest.Builder newBuilder() {
        // Builders always start empty, because toBuilder on the default instance skips the merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static RefreshPermissionRequest.Builder newBuilder(RefreshPermissionRequest prototype) {
        // The prototype's non-zero fields and its unknown fields are copied into a fresh builder
        // through Builder.mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public RefreshPermissionRequest.Builder toBuilder() {
        // The default instance gets a plain new builder, since merging it would change nothing.
        return this == DEFAULT_INSTANCE ? new RefreshPermissionRequest.Builder() : (new RefreshPermissionRequest.Builder()).mergeFrom(this);
    }

    protected RefreshPermissionRequest.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        RefreshPermissionRequest.Builder builder = new RefreshPermissionRequest.Builder(parent);
        return builder;
    }

    public static RefreshPermissionRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RefreshPermissionRequest> parser() {
        return PARSER;
    }

    public Parser<RefreshPermissionRequest> getParserForType() {
        return PARSER;
    }

    public RefreshPermissionRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of the message. Both fields start at 0, each setter calls onChanged so a
     * parent builder is notified, and build or buildPartial snapshot the current values.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<RefreshPermissionRequest.Builder> implements RefreshPermissionRequestOrBuilder {
        private int feature_ = 0;
        private int permissionId_ = 0;

        public static final Descriptors.Descriptor getDescriptor() {
            return PermissionsProtos.internal_static_permissions_RefreshPermissionRequest_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PermissionsProtos.internal_static_permissions_RefreshPermissionRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(RefreshPermissionRequest.class, RefreshPermissionRequest.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (RefreshPermissionRequest.alwaysUseFieldBuilders) {
            }

        }

        /**
         * Resets both fields to 0 and lets the base class clear the unknown fields.
         */
        public RefreshPermissionRequest.Builder clear() {
            super.clear();
            this.feature_ = 0;
            this.permissionId_ = 0;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return PermissionsProtos.internal_static_permissions_RefreshPermissionRequest_descriptor;
        }

        public RefreshPermissionRequest getDefaultInstanceForType() {
            return RefreshPermissionRequest.getDefaultInstance();
        }

        /**
         * isInitialized is always true for this type, so build returns the same result as
         * buildPartial.
         */
        public RefreshPermissionRequest build() {
            RefreshPermissionRequest result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Each call makes a new message, so later changes to the builder don't affect messages
         * that were already built.
         */
        public RefreshPermissionRequest buildPartial() {
            RefreshPermissionRequest result = new RefreshPermissionRequest(this);
            result.feature_ = this.feature_;
            result.permissionId_ = this.permissionId_;
            this.onBuilt();
            return result;
        }

        public RefreshPermissionRequest.Builder clone() {
            return (RefreshPermissionRequest.Builder)super.clone();
        }

        public RefreshPermissionRequest.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (RefreshPermissionRequest.Builder)super.setField(field, value);
        }

        public RefreshPermissionRequest.Builder clearField(Descriptors.FieldDescriptor field) {
            return (RefreshPermissionRequest.Builder)super.clearField(field);
        }

        public RefreshPermissionRequest.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (RefreshPermissionRequest.Builder)super.clearOneof(oneof);
        }

        public RefreshPermissionRequest.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (RefreshPermissionRequest.Builder)super.setRepeatedField(field, index, value);
        }

        public RefreshPermissionRequest.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (RefreshPermissionRequest.Builder)super.addRepeatedField(field, value);
        }

        /**
         * A message of another type is merged field by field through descriptors by the base
         * class.
         */
        public RefreshPermissionRequest.Builder mergeFrom(Message other) {
            if (other instanceof RefreshPermissionRequest) {
                return this.mergeFrom((RefreshPermissionRequest)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Only non-zero fields overwrite this builder, so a zero in other never clears a value
         * that is already set. Example: a builder holding feature 2 merged with a message holding
         * feature 0 and permissionId 5 ends with feature 2 and permissionId 5.
         */
        public RefreshPermissionRequest.Builder mergeFrom(RefreshPermissionRequest other) {
            if (other == RefreshPermissionRequest.getDefaultInstance()) {
                return this;
            } else {
                if (other.feature_ != 0) {
                    this.setFeatureValue(other.getFeatureValue());
                }

                if (other.permissionId_ != 0) {
                    this.setPermissionIdValue(other.getPermissionIdValue());
                }

                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message and then merges it, so fields already set that the stream leaves
         * at 0 are kept.
         */
        public RefreshPermissionRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            RefreshPermissionRequest parsedMessage = null;

            try {
                parsedMessage = (RefreshPermissionRequest)RefreshPermissionRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (RefreshPermissionRequest)e.getUnfinishedMessage();
                // unwrapIOException throws the underlying IOException when the parse failure came
                // from one, otherwise the protocol exception itself. The finally block has already
                // merged the partial message.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        public int getFeatureValue() {
            return this.feature_;
        }

        /**
         * Accepts any int, including numbers Feature doesn't define. getFeature then reports
         * UNRECOGNIZED, while the raw number is still serialised.
         */
        public RefreshPermissionRequest.Builder setFeatureValue(int value) {
            this.feature_ = value;
            this.onChanged();
            return this;
        }

        public Feature getFeature() {
            Feature result = Feature.valueOf((int)this.feature_);
            return result == null ? Feature.UNRECOGNIZED : result;
        }

        /**
         * Stores the constant's number. A null argument is rejected instead of being stored as a
         * default.
         */
        public RefreshPermissionRequest.Builder setFeature(Feature value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.feature_ = ((Feature)value).getNumber();
                this.onChanged();
                return this;
            }
        }

        /**
         * Sets the field back to 0, which mergeFrom treats as unset.
         */
        public RefreshPermissionRequest.Builder clearFeature() {
            this.feature_ = 0;
            this.onChanged();
            return this;
        }

        public int getPermissionIdValue() {
            return this.permissionId_;
        }

        /**
         * Like setFeatureValue, accepts any int without checking it against PermissionId.
         */
        public RefreshPermissionRequest.Builder setPermissionIdValue(int value) {
            this.permissionId_ = value;
            this.onChanged();
            return this;
        }

        public PermissionId getPermissionId() {
            PermissionId result = PermissionId.valueOf((int)this.permissionId_);
            return result == null ? PermissionId.UNRECOGNIZED : result;
        }

        /**
         * Null is rejected here as well. UNRECOGNIZED is not rejected here, and what its getNumber
         * does is up to the enum type.
         */
        public RefreshPermissionRequest.Builder setPermissionId(PermissionId value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.permissionId_ = ((PermissionId)value).getNumber();
                this.onChanged();
                return this;
            }
        }

        /**
         * Resets to 0, the value that mergeFrom skips and that the field starts with.
         */
        public RefreshPermissionRequest.Builder clearPermissionId() {
            this.permissionId_ = 0;
            this.onChanged();
            return this;
        }

        /**
         * Replaces the unknown fields using the base class's proto3 variant of the setter.
         */
        public final RefreshPermissionRequest.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (RefreshPermissionRequest.Builder)super.setUnknownFieldsProto3(unknownFields);
        }

        /**
         * Combines the given unknown fields with those the builder already holds, and is also
         * called by mergeFrom(RefreshPermissionRequest).
         */
        public final RefreshPermissionRequest.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (RefreshPermissionRequest.Builder)super.mergeUnknownFields(unknownFields);
        }
    }
}
