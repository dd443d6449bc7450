/*
 * Defines an immutable protocol buffers message with three optional UTF-8 string fields, numbered
 * 1, 2 and 3, and a mutable Builder for it. Bytes go in through PARSER, whose private stream
 * constructor reads tags until end of input. Bytes come out through writeTo, which leaves out
 * empty strings and then appends any fields it did not recognise. Each string slot holds either a
 * String or a ByteString, and each getter swaps the slot to the form it returns so the next call
 * can reuse it. The encoded size and the hash code are computed once and then cached.
 */
package com.taldevo.proto.rpc.services.phonebook;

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

public final class LaunchAccountContactKindRequest extends GeneratedMessageV3 implements LaunchAccountContactKindRequestOrBuilder {
   private static final long serialVersionUID = 0L;
   private static final LaunchAccountContactKindRequest DEFAULT_INSTANCE;
   private static final Parser<LaunchAccountContactKindRequest> PARSER;
   /**
    * Tri-state cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not
    * initialized.
    */
   private byte memoizedIsInitialized = -1;
   public static final int ACCOUNTTYPE_FIELD_NUMBER = 1;
   /**
    * Holds either a String or a ByteString, converted on demand by the getters below. It is
    * volatile so that a cached conversion written by one thread is seen by other threads.
    */
   private volatile Object accountType_;
   public static final int ACTIONID_FIELD_NUMBER = 2;
   private volatile Object actionId_;
   public static final int MIMETYPE_FIELD_NUMBER = 3;
   private volatile Object mimeType_;

   private LaunchAccountContactKindRequest(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Sets each field to the empty string, the proto3 default. The default instance is built with
    * this constructor, so that instance reads back as all-empty strings.
    */
   private LaunchAccountContactKindRequest() {
      this.accountType_ = "";
      this.actionId_ = "";
      this.mimeType_ = "";
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Decodes a whole message from the stream and keeps any unrecognised fields so they can be
    * written out again. A null registry fails at once with NullPointerException, before any byte
    * is read.
    */
   private LaunchAccountContactKindRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               // A tag is the field number shifted left three bits, OR'd with the wire type. Tag 0
               // means the input has ended.
               int tag = input.readTag();
               switch (tag) {
                  case 0:
                     done = true;
                     break;
                  // 10 = (1 << 3) | 2, which is field 1 with the length-delimited wire type. Tags
                  // 18 and 26 are fields 2 and 3 in the same way. If a field appears more than
                  // once, the last value read wins.
                  case 10:
                     // Throws InvalidProtocolBufferException if the bytes are not valid UTF-8, so
                     // a parsed String field always holds well-formed text.
                     String s = input.readStringRequireUtf8();
                     this.accountType_ = s;
                     break;
                  case 18:
                     s = input.readStringRequireUtf8();
                     this.actionId_ = s;
                     break;
                  case 26:
                     s = input.readStringRequireUtf8();
                     this.mimeType_ = s;
                     break;
                  default:
                     // Stores the unrecognised field in unknownFields. A false result, such as on
                     // an end-group tag, ends the loop.
                     if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so callers such as Builder.mergeFrom can still
            // recover the fields read before the error.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure, so even an unfinished message handed out with an
            // exception has a usable unknown-field set.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return PhonebookProtos.internal_static_phonebook_LaunchAccountContactKindRequest_descriptor;
   }

   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return PhonebookProtos.internal_static_phonebook_LaunchAccountContactKindRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LaunchAccountContactKindRequest.class, Builder.class);
   }

   /**
    * Decodes a ByteString slot as UTF-8 and caches the resulting String. Later calls then return
    * the same String without decoding again.
    */
   public String getAccountType() {
      Object ref = this.accountType_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.accountType_ = s;
         return s;
      }
   }

   /**
    * The reverse of getAccountType: encodes a String slot once and caches the ByteString. writeTo
    * and getSerializedSize rely on this so that they encode from bytes.
    */
   public ByteString getAccountTypeBytes() {
      Object ref = this.accountType_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.accountType_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getActionId() {
      Object ref = this.actionId_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.actionId_ = s;
         return s;
      }
   }

   public ByteString getActionIdBytes() {
      Object ref = this.actionId_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.actionId_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getMimeType() {
      Object ref = this.mimeType_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.mimeType_ = s;
         return s;
      }
   }

   public ByteString getMimeTypeBytes() {
      Object ref = this.mimeType_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.mimeType_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * No field here is required, so the first call records 1 and returns true. No shown code ever
    * stores 0.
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
    * Writes the fields in ascending field-number order and then the unknown fields. An empty
    * string is skipped, because proto3 does not emit default values. Calling the Bytes getter
    * first also leaves the slot as a ByteString for writeString to use.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!this.getAccountTypeBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 1, this.accountType_);
      }

      if (!this.getActionIdBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.actionId_);
      }

      if (!this.getMimeTypeBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 3, this.mimeType_);
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * memoizedSize is -1 until the first call. For example, accountType "ab" with the other fields
    * empty gives 1 tag byte + 1 length byte + 2 data bytes = 4, which is then cached. This must
    * match exactly what writeTo emits.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!this.getAccountTypeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.accountType_);
         }

         if (!this.getActionIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.actionId_);
         }

         if (!this.getMimeTypeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.mimeType_);
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares the decoded strings, so a message holding a field as a ByteString equals one holding
    * the same text as a String. Objects of any other type are passed to the superclass comparison.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof LaunchAccountContactKindRequest)) {
         return super.equals(obj);
      } else {
         LaunchAccountContactKindRequest other = (LaunchAccountContactKindRequest)obj;
         if (this.getAccountType().equals(other.getAccountType()) && this.getActionId().equals(other.getActionId()) && this.getMimeType().equals(other.getMimeType())) {
            return this.unknownFields.equals(other.unknownFields);
         } else {
            return false;
         }
      }
   }

   /**
    * Zero means not yet computed. A hash that really works out to 0 is therefore recomputed on
    * every call, but stays correct. The hash mixes in the descriptor, each field number and each
    * value, so it agrees with equals.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getAccountType().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getActionId().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + this.getMimeType().hashCode();
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Each parseFrom overload hands the input to PARSER. A truncated or invalid encoding ends in
    * InvalidProtocolBufferException rather than a partly filled result.
    */
   public static LaunchAccountContactKindRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (LaunchAccountContactKindRequest)PARSER.parseFrom(data);
   }

   public static LaunchAccountContactKindRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (LaunchAccountContactKindRequest)PARSER.parseFrom(data, extensionRegistry);
   }

   public static LaunchAccountContactKindRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (LaunchAccountContactKindRequest)PARSER.parseFrom(data);
   }

   public static LaunchAccountContactKindRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (LaunchAccountContactKindRequest)PARSER.parseFrom(data, extensionRegistry);
   }

   public static LaunchAccountContactKindRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (LaunchAccountContactKindRequest)PARSER.parseFrom(data);
   }

   public static LaunchAccountContactKindRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (LaunchAccountContactKindRequest)PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * The stream forms go through parseWithIOException, so a read failure from the stream comes out
    * as a plain IOException rather than InvalidProtocolBufferException.
    */
   public static LaunchAccountContactKindRequest parseFrom(InputStream input) throws IOException {
      return (LaunchAccountContactKindRequest)GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static LaunchAccountContactKindRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (LaunchAccountContactKindRequest)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and then parses exactly that many bytes. This lets several
    * messages be read one after another from one stream.
    */
   public static LaunchAccountContactKindRequest parseDelimitedFrom(InputStream input) throws IOException {
      return (LaunchAccountContactKindRequest)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static LaunchAccountContactKindRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (LaunchAccountContactKindRequest)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static LaunchAccountContactKindRequest parseFrom(CodedInputStream input) throws IOException {
      return (LaunchAccountContactKindRequest)GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static LaunchAccountContactKindRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (LaunchAccountContactKindRequest)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public Builder newBuilderForType() {
      return newBuilder();
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Starts from an empty builder and copies in the prototype's non-empty fields and unknown
    * fields.
    */
   public static Builder newBuilder(LaunchAccountContactKindRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * The default instance has nothing to copy, so it gets a bare Builder and the merge is skipped.
    */
   public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   protected Builder newBuilderForType(BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
   }

   public static LaunchAccountContactKindRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<LaunchAccountContactKindRequest> parser() {
      return PARSER;
   }

   public Parser<LaunchAccountContactKindRequest> getParserForType() {
      return PARSER;
   }

   public LaunchAccountContactKindRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   static {
      DEFAULT_INSTANCE = new LaunchAccountContactKindRequest();
      // Every parse entry point ends up in this parser. It returns whatever the stream constructor
      // built, and the checked parseFrom calls layer the initialization check on top.
      PARSER = new AbstractParser<LaunchAccountContactKindRequest>() {
         public LaunchAccountContactKindRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new LaunchAccountContactKindRequest(input, extensionRegistry);
         }
      };
   }

   /**
    * Mutable counterpart of the message. Setters change the slots in place and notify the parent
    * through onChanged, and buildPartial copies the slot references into a new message.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements LaunchAccountContactKindRequestOrBuilder {
      /**
       * Like the message fields, each slot holds either a String or a ByteString, and the getters
       * convert between them on demand.
       */
      private Object accountType_;
      private Object actionId_;
      private Object mimeType_;

      public static final Descriptors.Descriptor getDescriptor() {
         return PhonebookProtos.internal_static_phonebook_LaunchAccountContactKindRequest_descriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
         return PhonebookProtos.internal_static_phonebook_LaunchAccountContactKindRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LaunchAccountContactKindRequest.class, Builder.class);
      }

      private Builder() {
         this.accountType_ = "";
         this.actionId_ = "";
         this.mimeType_ = "";
         this.maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
         super(parent);
         this.accountType_ = "";
         this.actionId_ = "";
         this.mimeType_ = "";
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         if (LaunchAccountContactKindRequest.alwaysUseFieldBuilders) {
         }

      }

      /**
       * Resets all three slots to "" and, through super.clear(), drops any unknown fields, leaving
       * the builder equal to a fresh one.
       */
      public Builder clear() {
         super.clear();
         this.accountType_ = "";
         this.actionId_ = "";
         this.mimeType_ = "";
         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return PhonebookProtos.internal_static_phonebook_LaunchAccountContactKindRequest_descriptor;
      }

      public LaunchAccountContactKindRequest getDefaultInstanceForType() {
         return LaunchAccountContactKindRequest.getDefaultInstance();
      }

      /**
       * isInitialized on the result always returns true here, so this never throws and behaves
       * like buildPartial.
       */
      public LaunchAccountContactKindRequest build() {
         LaunchAccountContactKindRequest result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Copies the slot references as they are, whether String or ByteString. Both are immutable,
       * so changing the builder later does not change the built message.
       */
      public LaunchAccountContactKindRequest buildPartial() {
         LaunchAccountContactKindRequest result = new LaunchAccountContactKindRequest(this);
         result.accountType_ = this.accountType_;
         result.actionId_ = this.actionId_;
         result.mimeType_ = this.mimeType_;
         this.onBuilt();
         return result;
      }

      public Builder clone() {
         return (Builder)super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
         return (Builder)super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return (Builder)super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return (Builder)super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.addRepeatedField(field, value);
      }

      /**
       * A message of the same type takes the typed merge below. Any other Message is merged field
       * by field through the superclass, using descriptors.
       */
      public Builder mergeFrom(Message other) {
         if (other instanceof LaunchAccountContactKindRequest) {
            return this.mergeFrom((LaunchAccountContactKindRequest)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-empty fields overwrite this builder, so an empty string in other cannot clear a
       * value already set here. Merging the default instance returns at once without calling
       * onChanged. Unknown fields are merged rather than replaced.
       */
      public Builder mergeFrom(LaunchAccountContactKindRequest other) {
         if (other == LaunchAccountContactKindRequest.getDefaultInstance()) {
            return this;
         } else {
            if (!other.getAccountType().isEmpty()) {
               this.accountType_ = other.accountType_;
               this.onChanged();
            }

            if (!other.getActionId().isEmpty()) {
               this.actionId_ = other.actionId_;
               this.onChanged();
            }

            if (!other.getMimeType().isEmpty()) {
               this.mimeType_ = other.mimeType_;
               this.onChanged();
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
       * If parsing fails partway, the finally block still merges whatever fields were read before
       * the exception propagates. unwrapIOException rethrows the underlying IOException when the
       * parse error wrapped one.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         LaunchAccountContactKindRequest parsedMessage = null;

         try {
            parsedMessage = (LaunchAccountContactKindRequest)LaunchAccountContactKindRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (LaunchAccountContactKindRequest)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public String getAccountType() {
         Object ref = this.accountType_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.accountType_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getAccountTypeBytes() {
         Object ref = this.accountType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.accountType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Rejects null with NullPointerException. The String is stored as it is, and UTF-8 encoding
       * is put off until the bytes are needed.
       */
      public Builder setAccountType(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.accountType_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Takes the value from the default instance, which is "". After this call the field is
       * skipped when the message is written.
       */
      public Builder clearAccountType() {
         this.accountType_ = LaunchAccountContactKindRequest.getDefaultInstance().getAccountType();
         this.onChanged();
         return this;
      }

      /**
       * Unlike the stream parser, which checks UTF-8 while reading, this setter checks the bytes
       * itself before storing them, so an invalid ByteString never reaches the slot.
       */
      public Builder setAccountTypeBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            LaunchAccountContactKindRequest.checkByteStringIsUtf8(value);
            this.accountType_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getActionId() {
         Object ref = this.actionId_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.actionId_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getActionIdBytes() {
         Object ref = this.actionId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.actionId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same rules as setAccountType: null is rejected, and any other String, including "", is
       * accepted.
       */
      public Builder setActionId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.actionId_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearActionId() {
         this.actionId_ = LaunchAccountContactKindRequest.getDefaultInstance().getActionId();
         this.onChanged();
         return this;
      }

      /**
       * Checks that the bytes are valid UTF-8 before storing them, for the same reason as
       * setAccountTypeBytes.
       */
      public Builder setActionIdBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            LaunchAccountContactKindRequest.checkByteStringIsUtf8(value);
            this.actionId_ = value;
            this.onChanged();
            return this;
         }
      }

      public String getMimeType() {
         Object ref = this.mimeType_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.mimeType_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getMimeTypeBytes() {
         Object ref = this.mimeType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.mimeType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Same rules as setAccountType: null is rejected, and the String is stored unencoded.
       */
      public Builder setMimeType(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.mimeType_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearMimeType() {
         this.mimeType_ = LaunchAccountContactKindRequest.getDefaultInstance().getMimeType();
         this.onChanged();
         return this;
      }

      /**
       * Checks that the bytes are valid UTF-8 before storing them, for the same reason as
       * setAccountTypeBytes.
       */
      public Builder setMimeTypeBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            LaunchAccountContactKindRequest.checkByteStringIsUtf8(value);
            this.mimeType_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Uses the proto3 form of the superclass call, matching how the message keeps unknown fields
       * when it parses.
       */
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return (Builder)super.setUnknownFieldsProto3(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return (Builder)super.mergeUnknownFields(unknownFields);
      }
   }
}
