/*
 * Holds an immutable message with an unsigned 32-bit count (field 1) and an ordered list of
 * VideoFileInfo entries (field 2), plus a Builder for assembling one. Incoming bytes go through
 * the static parseFrom overloads to PARSER, which runs the private stream constructor that reads
 * tag by tag. Outgoing bytes come from writeTo, and getSerializedSize measures them first. The
 * Builder keeps videos in one of two forms, a plain list or a RepeatedFieldBuilderV3, and only one
 * is live at a time. buildPartial hands that storage to a new message and freezes it, and
 * DEFAULT_INSTANCE serves as the empty seed for every new builder.
 */
package com.taldevo.proto.rpc.services.storage;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse}
 */
public  final class VideoFileInfoResponse extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse)
    VideoFileInfoResponseOrBuilder {
private static final long serialVersionUID = 0L;
  private int bitField0_;
  // Use VideoFileInfoResponse.newBuilder() to construct.
  private VideoFileInfoResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets field defaults (count 0, shared empty list). It is used for DEFAULT_INSTANCE and as the
   * first step of the parsing constructor.
   */
  private VideoFileInfoResponse() {
    totalResults_ = 0;
    videos_ = java.util.Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Fills the message straight from a coded stream. It loops over tags until end of input, keeps
   * unrecognised fields, and freezes the list in the finally block so even a half-read message is
   * immutable.
   */
  private VideoFileInfoResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults come first so that fields missing from the input stay at 0 and the empty list.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0x2 records whether this parse has already replaced the shared empty list with its own
    // ArrayList.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which the case below treats as the end of the
        // message.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tags not handled below are stored in unknownFields so they are written back out
          // unchanged. A false return ends the loop early.
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8. If the field appears
          // more than once, the last value read wins.
          case 8: {

            // readUInt32 returns the raw 32 bits as a Java int, so wire values above 2147483647
            // show up as negative numbers here.
            totalResults_ = input.readUInt32();
            break;
          }
          // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18. Each occurrence carries one
          // nested VideoFileInfo.
          case 18: {
            // On the first video, the shared empty list is swapped for a fresh ArrayList. Later
            // videos append to it, so the list keeps wire order.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              videos_ = new java.util.ArrayList<com.taldevo.proto.rpc.services.storage.VideoFileInfo>();
              mutable_bitField0_ |= 0x00000002;
            }
            videos_.add(
                input.readMessage(com.taldevo.proto.rpc.services.storage.VideoFileInfo.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so callers such as Builder.mergeFrom
      // can still use what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is wrapped in the protobuf exception type, again carrying the
      // partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // The list is wrapped only if this parse created it. Otherwise it is still the shared empty
      // list, which is already unmodifiable.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        videos_ = java.util.Collections.unmodifiableList(videos_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * Schema descriptor for this message type, held in StorageProtos and also returned by the
   * Builder.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
  getDescriptor() {
    return StorageProtos.internal_static_media_VideoFileInfoResponse_descriptor;
  }

  /**
   * Lets the reflection-based accessors of the base class read and write the two fields by
   * descriptor.
   */
  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return StorageProtos.internal_static_media_VideoFileInfoResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.class, com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.Builder.class);
  }

  public static final int TOTALRESULTS_FIELD_NUMBER = 1;
  /**
   * Zero counts as unset, so writeTo and getSerializedSize leave it out of the output.
   */
  private int totalResults_;
  /**
   * <code>uint32 totalResults = 1;</code>
   * @return The totalResults.
   */
  @Override
  public int getTotalResults() {
    return totalResults_;
  }

  public static final int VIDEOS_FIELD_NUMBER = 2;
  /**
   * Either the shared empty list or an unmodifiable list. Nothing in this message changes it after
   * construction.
   */
  private java.util.List<com.taldevo.proto.rpc.services.storage.VideoFileInfo> videos_;
  /**
   * <code>repeated .media.VideoFileInfo videos = 2;</code>
   */
  @Override
  public java.util.List<com.taldevo.proto.rpc.services.storage.VideoFileInfo> getVideosList() {
    // Returns the stored list itself, not a copy.
    return videos_;
  }
  /**
   * <code>repeated .media.VideoFileInfo videos = 2;</code>
   */
  @Override
  public java.util.List<? extends com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder>
      getVideosOrBuilderList() {
    // The same list, typed as the read-only view interface.
    return videos_;
  }
  /**
   * <code>repeated .media.VideoFileInfo videos = 2;</code>
   */
  @Override
  public int getVideosCount() {
    return videos_.size();
  }
  /**
   * <code>repeated .media.VideoFileInfo videos = 2;</code>
   */
  @Override
  public com.taldevo.proto.rpc.services.storage.VideoFileInfo getVideos(int index) {
    // Throws IndexOutOfBoundsException when index is outside 0 to getVideosCount() - 1.
    return videos_.get(index);
  }
  /**
   * <code>repeated .media.VideoFileInfo videos = 2;</code>
   */
  @Override
  public com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder getVideosOrBuilder(
      int index) {
    return videos_.get(index);
  }

  /**
   * Cache for isInitialized: -1 not yet checked, 1 initialized, 0 not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    // The message has no required fields, so every path through this method ends by returning
    // true.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in ascending field-number order and appends unknown fields last, so parsing and
   * rewriting keeps them intact.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // A count of 0 is skipped, matching the unset default.
    if (totalResults_ != 0) {
      output.writeUInt32(1, totalResults_);
    }
    for (int i = 0; i < videos_.size(); i++) {
      // Each video is written separately as a length-prefixed nested message under field 2, in
      // list order.
      output.writeMessage(2, videos_.get(i));
    }
    unknownFields.writeTo(output);
  }

  /**
   * The size is computed once and cached in memoizedSize, where -1 means not yet computed. The
   * cache is sound because the message never changes.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (totalResults_ != 0) {
      // Tag byte plus varint bytes. For example, totalResults 5 gives 1 + 1 = 2 bytes, and 300
      // gives 1 + 2 = 3 bytes.
      size += CodedOutputStream
        .computeUInt32Size(1, totalResults_);
    }
    for (int i = 0; i < videos_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, videos_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Two messages are equal when the count, the video lists element by element, and the unknown
   * fields all match. Objects of other types go to the base class comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse)) {
      return super.equals(obj);
    }
    com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse other = (com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse) obj;

    if (getTotalResults()
        != other.getTotalResults()) return false;
    if (!getVideosList()
        .equals(other.getVideosList())) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  /**
   * The hash is cached in memoizedHashCode, where 0 means not computed. A hash that happens to be
   * 0 is therefore recomputed on every call.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + TOTALRESULTS_FIELD_NUMBER;
    // The count is always mixed in, even when it is 0, while the list below is mixed in only when
    // it is non-empty.
    hash = (53 * hash) + getTotalResults();
    if (getVideosCount() > 0) {
      hash = (37 * hash) + VIDEOS_FIELD_NUMBER;
      hash = (53 * hash) + getVideosList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload hands off to PARSER. The byte-source forms report bad input as
   * InvalidProtocolBufferException.
   */
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream forms go through parseWithIOException, which lets plain I/O errors reach the caller as
   * IOException.
   */
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, then exactly that many bytes as one message, so several
   * messages can share one stream.
   */
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Seeds a fresh, empty builder from the default instance.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Starts empty and then merges the prototype, so nonzero and non-empty fields are copied over.
   */
  public static Builder newBuilder(com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  /**
   * The default instance has nothing to copy, so the merge is skipped for it.
   */
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Creates a builder attached to a parent builder, so that changes made here are reported upward.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse)
      com.taldevo.proto.rpc.services.storage.VideoFileInfoResponseOrBuilder {
    /**
     * Builder for the message. It also implements the read interface, so values can be inspected
     * while the message is being assembled.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return StorageProtos.internal_static_media_VideoFileInfoResponse_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return StorageProtos.internal_static_media_VideoFileInfoResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.class, com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.Builder.class);
    }

    // Construct using com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library flag alwaysUseFieldBuilders is set, the nested field builder is created up
     * front instead of on first use.
     */
    private void maybeForceBuilderInitialization() {
      if (com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.alwaysUseFieldBuilders) {
        getVideosFieldBuilder();
      }
    }
    /**
     * Resets both fields. If a field builder already exists, it is emptied in place and the
     * builder stays in field-builder mode.
     */
    @Override
    public Builder clear() {
      super.clear();
      totalResults_ = 0;

      if (videosBuilder_ == null) {
        videos_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        videosBuilder_.clear();
      }
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return StorageProtos.internal_static_media_VideoFileInfoResponse_descriptor;
    }

    @Override
    public com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse getDefaultInstanceForType() {
      return com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance();
    }

    /**
     * The built message always reports itself initialized, so the exception branch is not reached
     * for this type.
     */
    @Override
    public com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse build() {
      com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Moves the current storage into a new message without copying the elements.
     */
    @Override
    public com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse buildPartial() {
      com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse result = new com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse(this);
      int from_bitField0_ = bitField0_;
      result.totalResults_ = totalResults_;
      if (videosBuilder_ == null) {
        // Bit 0x2 means the builder owns a private ArrayList. Freezing it and clearing the bit
        // makes the next edit copy it first, so the built message never sees later changes.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          videos_ = java.util.Collections.unmodifiableList(videos_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.videos_ = videos_;
      } else {
        // In field-builder mode, the field builder produces the element list itself.
        result.videos_ = videosBuilder_.build();
      }
      // The message keeps no builder bits.
      result.bitField0_ = 0;
      onBuilt();
      return result;
    }

    /**
     * The reflection-style methods below all defer to the base builder, which works by field
     * descriptor.
     */
    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    /**
     * A message of this type takes the typed merge path. Any other message is merged field by
     * field through reflection.
     */
    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse) {
        return mergeFrom((com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merges another message into this builder: a nonzero count overwrites, and videos are
     * appended after the existing ones.
     */
    public Builder mergeFrom(com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse other) {
      // Compared by identity: the default instance has nothing to merge.
      if (other == com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance()) return this;
      // Only a nonzero count is copied. For example, with this builder at 7, merging 0 keeps 7 and
      // merging 3 gives 3.
      if (other.getTotalResults() != 0) {
        setTotalResults(other.getTotalResults());
      }
      if (videosBuilder_ == null) {
        if (!other.videos_.isEmpty()) {
          // If this builder has no videos yet, it shares the other message's immutable list.
          // Clearing bit 0x2 makes any later edit copy that list first.
          if (videos_.isEmpty()) {
            videos_ = other.videos_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Otherwise the other message's videos are appended after this builder's own, keeping
            // both orders.
            ensureVideosIsMutable();
            videos_.addAll(other.videos_);
          }
          onChanged();
        }
      } else {
        if (!other.videos_.isEmpty()) {
          // An empty field builder is dropped in favour of sharing the other list. It is
          // re-created here only when alwaysUseFieldBuilders is set.
          if (videosBuilder_.isEmpty()) {
            videosBuilder_.dispose();
            videosBuilder_ = null;
            videos_ = other.videos_;
            bitField0_ = (bitField0_ & ~0x00000002);
            videosBuilder_ = 
              com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.alwaysUseFieldBuilders ?
                 getVideosFieldBuilder() : null;
          } else {
            videosBuilder_.addAllMessages(other.videos_);
          }
        }
      }
      // Unknown fields from the other message are merged as well, so they survive into the next
      // build.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses a complete message and then merges it. If parsing fails, the finally block still
     * merges whatever was read before the exception propagates.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse) e.getUnfinishedMessage();
        // unwrapIOException rethrows the underlying I/O error when that was the cause, rather than
        // the protobuf wrapper.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Only bit 0x2 is used: when set, videos_ is a private ArrayList that this builder may modify
     * in place.
     */
    private int bitField0_;

    private int totalResults_ ;
    /**
     * <code>uint32 totalResults = 1;</code>
     * @return The totalResults.
     */
    @Override
    public int getTotalResults() {
      return totalResults_;
    }
    /**
     * <code>uint32 totalResults = 1;</code>
     * @param value The totalResults to set.
     * @return This builder for chaining.
     */
    public Builder setTotalResults(int value) {
      
      // Any int is accepted. A negative value is written as unsigned, so -1 serializes as
      // 4294967295 in a 5-byte varint.
      totalResults_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 totalResults = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearTotalResults() {
      
      // Resetting to 0 removes the field from the serialized output.
      totalResults_ = 0;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared empty list and is set to null once the field builder takes over the
     * elements.
     */
    private java.util.List<com.taldevo.proto.rpc.services.storage.VideoFileInfo> videos_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the current contents are copied into a new ArrayList once. This protects
     * lists shared with built or merged messages from being changed.
     */
    private void ensureVideosIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        videos_ = new java.util.ArrayList<com.taldevo.proto.rpc.services.storage.VideoFileInfo>(videos_);
        bitField0_ |= 0x00000002;
       }
    }

    /**
     * Null until a nested builder view is needed. From then on it alone holds the elements.
     */
    private RepeatedFieldBuilderV3<
        com.taldevo.proto.rpc.services.storage.VideoFileInfo, com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder, com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder> videosBuilder_;

    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public java.util.List<com.taldevo.proto.rpc.services.storage.VideoFileInfo> getVideosList() {
      // Both forms return a read-only list, so callers cannot bypass the builder's copy-on-write
      // rule.
      if (videosBuilder_ == null) {
        return java.util.Collections.unmodifiableList(videos_);
      } else {
        return videosBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public int getVideosCount() {
      if (videosBuilder_ == null) {
        return videos_.size();
      } else {
        return videosBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public com.taldevo.proto.rpc.services.storage.VideoFileInfo getVideos(int index) {
      if (videosBuilder_ == null) {
        return videos_.get(index);
      } else {
        return videosBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder setVideos(
        int index, com.taldevo.proto.rpc.services.storage.VideoFileInfo value) {
      // The null check applies only in list mode; in field-builder mode the value goes straight to
      // the field builder.
      if (videosBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Copying first means a list shared with a built message is never overwritten. The index
        // must lie in 0 to count - 1.
        ensureVideosIsMutable();
        videos_.set(index, value);
        onChanged();
      } else {
        videosBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder setVideos(
        int index, com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder builderForValue) {
      if (videosBuilder_ == null) {
        ensureVideosIsMutable();
        // build() takes a snapshot, so later changes to builderForValue do not affect the stored
        // element.
        videos_.set(index, builderForValue.build());
        onChanged();
      } else {
        videosBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder addVideos(com.taldevo.proto.rpc.services.storage.VideoFileInfo value) {
      // Appends at the end. In list mode a null value is rejected before any change is made.
      if (videosBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureVideosIsMutable();
        videos_.add(value);
        onChanged();
      } else {
        videosBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder addVideos(
        int index, com.taldevo.proto.rpc.services.storage.VideoFileInfo value) {
      if (videosBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureVideosIsMutable();
        // index may equal the current count, which appends at the end. Any larger index throws.
        videos_.add(index, value);
        onChanged();
      } else {
        videosBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder addVideos(
        com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder builderForValue) {
      if (videosBuilder_ == null) {
        ensureVideosIsMutable();
        videos_.add(builderForValue.build());
        onChanged();
      } else {
        videosBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder addVideos(
        int index, com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder builderForValue) {
      if (videosBuilder_ == null) {
        ensureVideosIsMutable();
        videos_.add(index, builderForValue.build());
        onChanged();
      } else {
        videosBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder addAllVideos(
        Iterable<? extends com.taldevo.proto.rpc.services.storage.VideoFileInfo> values) {
      if (videosBuilder_ == null) {
        ensureVideosIsMutable();
        // Appends every element in iteration order after the copy-on-write step.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, videos_);
        onChanged();
      } else {
        videosBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder clearVideos() {
      // Instead of clearing in place, the builder goes back to the shared empty list, leaving any
      // list a built message still holds untouched.
      if (videosBuilder_ == null) {
        videos_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        videosBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public Builder removeVideos(int index) {
      // Removes one element and shifts later ones down, after copying a shared list if needed.
      if (videosBuilder_ == null) {
        ensureVideosIsMutable();
        videos_.remove(index);
        onChanged();
      } else {
        videosBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder getVideosBuilder(
        int index) {
      // Switches the builder into field-builder mode for good, so edits made later through the
      // returned child builder show up in this builder.
      return getVideosFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder getVideosOrBuilder(
        int index) {
      // Returns the stored message in list mode, or the field builder's message-or-builder view in
      // field-builder mode.
      if (videosBuilder_ == null) {
        return videos_.get(index);  } else {
        return videosBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public java.util.List<? extends com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder>
         getVideosOrBuilderList() {
      if (videosBuilder_ != null) {
        return videosBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(videos_);
      }
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder addVideosBuilder() {
      // Appends a default VideoFileInfo and returns its builder for in-place editing.
      return getVideosFieldBuilder().addBuilder(
          com.taldevo.proto.rpc.services.storage.VideoFileInfo.getDefaultInstance());
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder addVideosBuilder(
        int index) {
      return getVideosFieldBuilder().addBuilder(
          index, com.taldevo.proto.rpc.services.storage.VideoFileInfo.getDefaultInstance());
    }
    /**
     * <code>repeated .media.VideoFileInfo videos = 2;</code>
     */
    public java.util.List<com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder>
         getVideosBuilderList() {
      return getVideosFieldBuilder().getBuilderList();
    }
    /**
     * Creates the field builder lazily from the current list. It passes whether the list is
     * privately owned, the parent to notify of changes, and whether the builder is clean.
     */
    private RepeatedFieldBuilderV3<
        com.taldevo.proto.rpc.services.storage.VideoFileInfo, com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder, com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder>
        getVideosFieldBuilder() {
      if (videosBuilder_ == null) {
        videosBuilder_ = new RepeatedFieldBuilderV3<
            com.taldevo.proto.rpc.services.storage.VideoFileInfo, com.taldevo.proto.rpc.services.storage.VideoFileInfo.Builder, com.taldevo.proto.rpc.services.storage.VideoFileInfoOrBuilder>(
                videos_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        // From here on videos_ is null, which is why every accessor checks videosBuilder_ first.
        videos_ = null;
      }
      return videosBuilder_;
    }
    /**
     * Routes through the base class's proto3 variant for replacing unknown fields.
     */
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }



    // @@protoc_insertion_point(builder_scope:com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse)
  }

  // @@protoc_insertion_point(class_scope:com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse)
  private static final com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse DEFAULT_INSTANCE;
  static {
    // The shared empty message: count 0 and no videos. It is returned by getDefaultInstance and
    // seeds every new builder.
    DEFAULT_INSTANCE = new com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse();
  }

  public static com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Each parse builds a new message through the stream constructor. AbstractParser supplies the
   * byte-array, ByteString, buffer and stream entry points on top of it.
   */
  private static final com.google.protobuf.Parser<VideoFileInfoResponse>
      PARSER = new com.google.protobuf.AbstractParser<VideoFileInfoResponse>() {
    @Override
    public VideoFileInfoResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new VideoFileInfoResponse(input, extensionRegistry);
    }
  };

  /**
   * The same PARSER that the static parse methods use, exposed for callers that need a Parser
   * object.
   */
  public static com.google.protobuf.Parser<VideoFileInfoResponse> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<VideoFileInfoResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
