/*
 * Holds an immutable message with a single repeated field, a list of AccountActions entries under
 * field number 2, and a mutable Builder for putting one together. Parsing runs from the static
 * parseFrom methods through PARSER into the stream constructor. That constructor reads tags until
 * the input ends, appends each field-2 entry to a list, keeps every other field as an unknown
 * field, and freezes the list before the message is returned. Serialization writes each entry as
 * its own field-2 record and then the unknown fields, and the size and hash are cached on the
 * instance. The Builder stores the list either as a plain copy-on-write list tracked by bit 0x1 of
 * bitField0_ or, once nested builders are requested, inside a RepeatedFieldBuilderV3. After that
 * switch the plain list is set to null and every accessor goes through the field builder.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Protobuf type {@code com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse}
 */
public final class ContactAccountsResponse extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse)
    ContactAccountsResponseOrBuilder {

  private static final long serialVersionUID = 0L;

  // Use ContactAccountsResponse.newBuilder() to construct.
  private ContactAccountsResponse(GeneratedMessageV3.Builder<?> builder) {
    // The base class takes the builder's unknown fields here, and accountAndActions_ stays unset
    // until buildPartial assigns it right after this constructor returns.
    super(builder);
  }

  /**
   * Used for DEFAULT_INSTANCE and as the first step of stream parsing, so the list field is never
   * null even when the input has no field-2 entries.
   */
  private ContactAccountsResponse() {
    accountAndActions_ = java.util.Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Builds a message straight from the wire. It loops over tags, routes tag 18 to the list and
   * everything else to the unknown-field set, and stops at tag 0 or when the unknown-field parser
   * refuses a tag.
   */
  private ContactAccountsResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Rejects a null registry before any input is read, so a failure here never leaves a half-read
    // stream behind.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x1 records that the shared empty list has been swapped for a private ArrayList, so the
    // finally block only wraps a list this constructor created.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input, which ends the loop normally.
          case 0:
            done = true;
            break;
          default: {
            // A false return stops parsing. Any other unrecognized field is kept in unknownFields,
            // so writeTo emits it again and the bytes survive a round trip.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 18 is field 2 with the length-delimited wire type: (2 << 3) | 2 = 18. Entries may
          // be scattered through the input and are appended in the order they appear.
          case 18: {
            // Only the first entry allocates the ArrayList; later entries reuse it because the bit
            // is already set.
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              accountAndActions_ = new java.util.ArrayList<AccountActions>();
              mutable_bitField0_ |= 0x00000001;
            }
            accountAndActions_.add(
                input.readMessage(AccountActions.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly read message to the exception, so a caller such as Builder.mergeFrom
      // can still recover the entries read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is wrapped so that callers only see InvalidProtocolBufferException
      // from this constructor.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even an unfinished message carries an unmodifiable
      // list and a built unknown-field set.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        accountAndActions_ = java.util.Collections.unmodifiableList(accountAndActions_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return PhonebookProtos.internal_static_phonebook_ContactAccountsResponse_descriptor;
  }

  /**
   * The accessor table backs reflective access by descriptor, such as the setField and
   * addRepeatedField overrides in the Builder.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return PhonebookProtos.internal_static_phonebook_ContactAccountsResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ContactAccountsResponse.class, Builder.class);
  }

  /**
   * Used as the wire field number in writeTo and getSerializedSize, and mixed into hashCode.
   */
  public static final int ACCOUNTANDACTIONS_FIELD_NUMBER = 2;
  /**
   * Holds one of three things: the empty list from the no-arg constructor, the unmodifiable list
   * from parsing, or the list handed over by Builder.buildPartial.
   */
  private List<AccountActions> accountAndActions_;
  /**
   * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
   */
  @Override
  public List<AccountActions> getAccountAndActionsList() {
    // Returns the stored list itself without copying it.
    return accountAndActions_;
  }
  /**
   * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
   */
  @Override
  public List<? extends AccountActionsOrBuilder>
      getAccountAndActionsOrBuilderList() {
    return accountAndActions_;
  }
  /**
   * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
   */
  @Override
  public int getAccountAndActionsCount() {
    return accountAndActions_.size();
  }
  /**
   * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
   */
  @Override
  public AccountActions getAccountAndActions(int index) {
    // Throws IndexOutOfBoundsException when index is outside 0 to count minus one.
    return accountAndActions_.get(index);
  }
  /**
   * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
   */
  @Override
  public AccountActionsOrBuilder getAccountAndActionsOrBuilder(
      int index) {
    return accountAndActions_.get(index);
  }

  /**
   * Holds -1 for not yet computed, 1 for initialized and 0 for not initialized. With no required
   * fields, the first call always stores 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws java.io.IOException {
    // Writes one length-delimited record per entry in list order, so an empty list writes nothing
    // for field 2.
    for (int i = 0; i < accountAndActions_.size(); i++) {
      output.writeMessage(2, accountAndActions_.get(i));
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // A value of -1 means not yet computed. The cache stays valid because nothing changes the
    // fields once the message exists.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < accountAndActions_.size(); i++) {
      // Each entry costs one tag byte, a length varint and the entry's own bytes. For example, a
      // 10-byte entry adds 1 + 1 + 10 = 12.
      size += CodedOutputStream
        .computeMessageSize(2, accountAndActions_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of any other type are handed to the base class comparison.
    if (!(obj instanceof ContactAccountsResponse)) {
      return super.equals(obj);
    }
    ContactAccountsResponse other = (ContactAccountsResponse) obj;

    boolean result = true;
    // List equality is positional, so the same entries in a different order make two messages
    // unequal.
    result = result && getAccountAndActionsList()
        .equals(other.getAccountAndActionsList());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // The field number and list hash are mixed in only for a non-empty list. An empty message
    // therefore hashes from just the descriptor and the unknown fields: 19 * 41 + descriptorHash,
    // then times 29 plus the unknown-field hash.
    if (getAccountAndActionsCount() > 0) {
      hash = (37 * hash) + ACCOUNTANDACTIONS_FIELD_NUMBER;
      hash = (53 * hash) + getAccountAndActionsList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom variant delegates to PARSER. The byte and buffer forms throw
   * InvalidProtocolBufferException, while the stream forms go through parseWithIOException so
   * plain I/O errors surface as IOException.
   */
  public static ContactAccountsResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ContactAccountsResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ContactAccountsResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ContactAccountsResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ContactAccountsResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ContactAccountsResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ContactAccountsResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ContactAccountsResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * follow one another on a single stream.
   */
  public static ContactAccountsResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ContactAccountsResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ContactAccountsResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ContactAccountsResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the empty default instance, so a new builder holds no entries.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ContactAccountsResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so this skips the merge and returns a fresh empty
    // builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes upward, which lets this message be edited while
    // nested inside another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse)
      ContactAccountsResponseOrBuilder {
    /**
     * The Builder keeps its data in accountAndActions_ plus bitField0_, or in
     * accountAndActionsBuilder_, and never in both at the same time.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PhonebookProtos.internal_static_phonebook_ContactAccountsResponse_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PhonebookProtos.internal_static_phonebook_ContactAccountsResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ContactAccountsResponse.class, Builder.class);
    }

    // Construct using com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse.newBuilder()
    private Builder() {
      // Normally this leaves the plain-list form in place; the field builder is created lazily.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When this base-class flag is set, the field builder is created at once instead of waiting
      // for the first nested-builder request.
      if (ContactAccountsResponse.alwaysUseFieldBuilders) {
        getAccountAndActionsFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Resets whichever form currently holds the data. In the list form, clearing the bit makes
      // the next add copy the list instead of writing into the shared empty one.
      if (accountAndActionsBuilder_ == null) {
        accountAndActions_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        accountAndActionsBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return PhonebookProtos.internal_static_phonebook_ContactAccountsResponse_descriptor;
    }

    @Override
    public ContactAccountsResponse getDefaultInstanceForType() {
      return ContactAccountsResponse.getDefaultInstance();
    }

    @Override
    public ContactAccountsResponse build() {
      // isInitialized always returns true for this type, so this never throws here.
      ContactAccountsResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public ContactAccountsResponse buildPartial() {
      // Hands the current list to the new message without copying it. For example, after two adds
      // the bit is set and the list is a private ArrayList; here it is wrapped unmodifiable and
      // the bit is cleared. A third add then copies the two entries into a new ArrayList, so the
      // built message keeps exactly two.
      ContactAccountsResponse result = new ContactAccountsResponse(this);
      int from_bitField0_ = bitField0_;
      if (accountAndActionsBuilder_ == null) {
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          accountAndActions_ = java.util.Collections.unmodifiableList(accountAndActions_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.accountAndActions_ = accountAndActions_;
      } else {
        // The field builder produces the list of built entries, including any nested builders
        // still being edited.
        result.accountAndActions_ = accountAndActionsBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    /**
     * These reflective overrides only narrow the return type to Builder so calls can be chained.
     */
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this exact type takes the typed path below; any other message is merged field
      // by field by the base class using descriptors.
      if (other instanceof ContactAccountsResponse) {
        return mergeFrom((ContactAccountsResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(ContactAccountsResponse other) {
      // Merging the default instance changes nothing, so the method returns early.
      if (other == ContactAccountsResponse.getDefaultInstance()) return this;
      if (accountAndActionsBuilder_ == null) {
        if (!other.accountAndActions_.isEmpty()) {
          // When this builder has no entries, it adopts the other message's list by reference.
          // Clearing the bit makes any later edit copy that list first instead of altering the
          // other message.
          if (accountAndActions_.isEmpty()) {
            accountAndActions_ = other.accountAndActions_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureAccountAndActionsIsMutable();
            // Otherwise the other entries are appended after this builder's own, so merging [a]
            // into [b] yields [b, a].
            accountAndActions_.addAll(other.accountAndActions_);
          }
          onChanged();
        }
      } else {
        if (!other.accountAndActions_.isEmpty()) {
          // An empty field builder is discarded and the other list is adopted by reference. A new
          // field builder is created again only when the base-class flag demands one.
          if (accountAndActionsBuilder_.isEmpty()) {
            accountAndActionsBuilder_.dispose();
            accountAndActionsBuilder_ = null;
            accountAndActions_ = other.accountAndActions_;
            bitField0_ = (bitField0_ & ~0x00000001);
            accountAndActionsBuilder_ =
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getAccountAndActionsFieldBuilder() : null;
          } else {
            accountAndActionsBuilder_.addAllMessages(other.accountAndActions_);
          }
        }
      }
      // The other message's unknown fields are merged in as well, so they are kept when this
      // builder is built.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ContactAccountsResponse parsedMessage = null;
      try {
        // If parsing fails, the finally block still merges the partial message carried by the
        // exception. The builder keeps the entries read before the error, and then the underlying
        // exception is rethrown.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (ContactAccountsResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 is set only while accountAndActions_ is a private ArrayList owned by this builder
     * that may be edited in place.
     */
    private int bitField0_;

    /**
     * Starts as the shared immutable empty list, so nothing is allocated until the first edit.
     */
    private List<AccountActions> accountAndActions_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first edit after creation, clear, merge adoption or buildPartial copies
     * the current entries into a new ArrayList before changing anything.
     */
    private void ensureAccountAndActionsIsMutable() {
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        accountAndActions_ = new java.util.ArrayList<AccountActions>(accountAndActions_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * When non-null this holds the entries and accountAndActions_ is null. Once created it stays
     * in use, except when mergeFrom discards an empty one.
     */
    private RepeatedFieldBuilderV3<
        AccountActions, AccountActions.Builder, AccountActionsOrBuilder> accountAndActionsBuilder_;

    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    @Override
    public List<AccountActions> getAccountAndActionsList() {
      if (accountAndActionsBuilder_ == null) {
        // The plain list is wrapped so callers cannot change the builder's entries without going
        // through its methods.
        return java.util.Collections.unmodifiableList(accountAndActions_);
      } else {
        return accountAndActionsBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    @Override
    public int getAccountAndActionsCount() {
      if (accountAndActionsBuilder_ == null) {
        return accountAndActions_.size();
      } else {
        return accountAndActionsBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    @Override
    public AccountActions getAccountAndActions(int index) {
      if (accountAndActionsBuilder_ == null) {
        return accountAndActions_.get(index);
      } else {
        return accountAndActionsBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder setAccountAndActions(
        int index, AccountActions value) {
      if (accountAndActionsBuilder_ == null) {
        // The null check runs only in the list form; in the field-builder form the value goes
        // straight to setMessage.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAccountAndActionsIsMutable();
        accountAndActions_.set(index, value);
        onChanged();
      } else {
        accountAndActionsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder setAccountAndActions(
        int index, AccountActions.Builder builderForValue) {
      if (accountAndActionsBuilder_ == null) {
        ensureAccountAndActionsIsMutable();
        // The builder is built right away, so later changes to builderForValue do not reach this
        // entry.
        accountAndActions_.set(index, builderForValue.build());
        onChanged();
      } else {
        accountAndActionsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder addAccountAndActions(AccountActions value) {
      if (accountAndActionsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAccountAndActionsIsMutable();
        accountAndActions_.add(value);
        onChanged();
      } else {
        accountAndActionsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder addAccountAndActions(
        int index, AccountActions value) {
      if (accountAndActionsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureAccountAndActionsIsMutable();
        accountAndActions_.add(index, value);
        onChanged();
      } else {
        accountAndActionsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder addAccountAndActions(
        AccountActions.Builder builderForValue) {
      if (accountAndActionsBuilder_ == null) {
        ensureAccountAndActionsIsMutable();
        accountAndActions_.add(builderForValue.build());
        onChanged();
      } else {
        accountAndActionsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder addAccountAndActions(
        int index, AccountActions.Builder builderForValue) {
      if (accountAndActionsBuilder_ == null) {
        ensureAccountAndActionsIsMutable();
        accountAndActions_.add(index, builderForValue.build());
        onChanged();
      } else {
        accountAndActionsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder addAllAccountAndActions(
        Iterable<? extends AccountActions> values) {
      if (accountAndActionsBuilder_ == null) {
        ensureAccountAndActionsIsMutable();
        // Each element of values is appended in iteration order to the now-mutable list.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, accountAndActions_);
        onChanged();
      } else {
        accountAndActionsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder clearAccountAndActions() {
      if (accountAndActionsBuilder_ == null) {
        accountAndActions_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        accountAndActionsBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public Builder removeAccountAndActions(int index) {
      if (accountAndActionsBuilder_ == null) {
        ensureAccountAndActionsIsMutable();
        // Entries after index shift down by one, and an index out of range throws before onChanged
        // runs.
        accountAndActions_.remove(index);
        onChanged();
      } else {
        accountAndActionsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public AccountActions.Builder getAccountAndActionsBuilder(
        int index) {
      // Forces the switch to the field-builder form. Edits made through the returned builder show
      // up in the next build.
      return getAccountAndActionsFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    @Override
    public AccountActionsOrBuilder getAccountAndActionsOrBuilder(
        int index) {
      if (accountAndActionsBuilder_ == null) {
        return accountAndActions_.get(index);  } else {
        return accountAndActionsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    @Override
    public List<? extends AccountActionsOrBuilder>
         getAccountAndActionsOrBuilderList() {
      if (accountAndActionsBuilder_ != null) {
        return accountAndActionsBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(accountAndActions_);
      }
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public AccountActions.Builder addAccountAndActionsBuilder() {
      // Appends a default entry and returns its builder, which the caller then fills in.
      return getAccountAndActionsFieldBuilder().addBuilder(
          AccountActions.getDefaultInstance());
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public AccountActions.Builder addAccountAndActionsBuilder(
        int index) {
      return getAccountAndActionsFieldBuilder().addBuilder(
          index, AccountActions.getDefaultInstance());
    }
    /**
     * <code>repeated .phonebook.AccountActions accountAndActions = 2;</code>
     */
    public List<AccountActions.Builder>
         getAccountAndActionsBuilderList() {
      // Forces the field-builder form and returns the builders for every entry, in list order.
      return getAccountAndActionsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        AccountActions, AccountActions.Builder, AccountActionsOrBuilder>
        getAccountAndActionsFieldBuilder() {
      if (accountAndActionsBuilder_ == null) {
        // The field builder takes over the current list. The bit tells it whether it already owns
        // that list or must copy it before editing, and isClean tells it whether changes still
        // need to be reported to the parent.
        accountAndActionsBuilder_ = new RepeatedFieldBuilderV3<
            AccountActions, AccountActions.Builder, AccountActionsOrBuilder>(
                accountAndActions_,
                ((bitField0_ & 0x00000001) == 0x00000001),
                getParentForChildren(),
                isClean());
        // The plain list is nulled so nothing reads a stale copy; from here on every accessor goes
        // through the field builder.
        accountAndActions_ = null;
      }
      return accountAndActionsBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the builder's unknown fields with the given set.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse)
  }

  // @@protoc_insertion_point(class_scope:com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse)
  private static final ContactAccountsResponse DEFAULT_INSTANCE;
  static {
    // The shared empty instance backs getDefaultInstance and newBuilder, and mergeFrom compares
    // against it by identity.
    DEFAULT_INSTANCE = new ContactAccountsResponse();
  }

  public static ContactAccountsResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<ContactAccountsResponse>
      PARSER = new AbstractParser<ContactAccountsResponse>() {
    @Override
    public ContactAccountsResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse path ends here, in the stream constructor, which returns the message even when
      // it is partly read, attached to the exception it throws.
      return new ContactAccountsResponse(input, extensionRegistry);
    }
  };

  public static Parser<ContactAccountsResponse> parser() {
    return PARSER;
  }

  @Override
  public Parser<ContactAccountsResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public ContactAccountsResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
