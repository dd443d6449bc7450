/*
 * Maps the wire numbers 0, 1 and 2 of an upload-outcome enum to Java constants and back, with
 * UNRECOGNIZED standing in for numbers this build does not know. forNumber turns numbers into
 * constants, and getNumber does the reverse. The descriptor methods tie each constant, by its
 * ordinal, to its entry in the enum at index 3 of the TransferProtos file descriptor.
 */
package com.taldevo.proto.rpc.services.transfer;

/**
 * <pre>
 * Upload ended
 * </pre>
 *
 * Protobuf enum {@code com.taldevo.proto.rpc.services.transfer.UploadEndedType}
 */
public enum UploadEndedType
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <pre>
   * Succeed the upload
   * </pre>
   *
   * <code>_Completed = 0;</code>
   */
  _Completed(0),
  /**
   * <pre>
   * Upload failed
   * </pre>
   *
   * <code>_Failed = 1;</code>
   */
  _Failed(1),
  /**
   * <pre>
   * Upload was cancelled
   * </pre>
   *
   * <code>_Canceled = 2;</code>
   */
  _Canceled(2),
  /**
   * UNRECOGNIZED carries the sentinel -1, which getNumber refuses to return.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * Succeed the upload
   * </pre>
   *
   * <code>_Completed = 0;</code>
   */
  public static final int _Completed_VALUE = 0;
  /**
   * <pre>
   * Upload failed
   * </pre>
   *
   * <code>_Failed = 1;</code>
   */
  public static final int _Failed_VALUE = 1;
  /**
   * <pre>
   * Upload was cancelled
   * </pre>
   *
   * <code>_Canceled = 2;</code>
   */
  public static final int _Canceled_VALUE = 2;


  /**
   * Throws for UNRECOGNIZED so the -1 sentinel is never handed out as a real wire number.
   */
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static UploadEndedType valueOf(int value) {
    return forNumber(value);
  }

  public static UploadEndedType forNumber(int value) {
    switch (value) {
      case 0: return _Completed;
      case 1: return _Failed;
      case 2: return _Canceled;
      // Unknown numbers give null, not UNRECOGNIZED; for example, forNumber(5) returns null, so
      // callers must check the result.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<UploadEndedType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * The protobuf runtime looks values up through this map; it delegates to forNumber and so also
   * returns null for unknown numbers.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      UploadEndedType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<UploadEndedType>() {
          public UploadEndedType findValueByNumber(int number) {
            return UploadEndedType.forNumber(number);
          }
        };

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    // Uses the ordinal as an index into the schema's value list, which holds only while the
    // constants are declared in the same order as in the schema.
    return getDescriptor().getValues().get(ordinal());
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    // Index 3 selects the enum type at that position in the transfer schema file.
    return com.taldevo.proto.rpc.services.transfer.TransferProtos.getDescriptor().getEnumTypes().get(3);
  }

  /**
   * Cached once because values() returns a new copy of the array on every call.
   */
  private static final UploadEndedType[] VALUES = values();

  public static UploadEndedType valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // Rejects a value descriptor that belongs to a different enum type, since its index would be
    // meaningless here.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // An index of -1 marks an unknown value, which maps to UNRECOGNIZED instead of being used to
    // index the array.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    return VALUES[desc.getIndex()];
  }

  private final int value;

  private UploadEndedType(int value) {
    this.value = value;
  }

  // @@protoc_insertion_point(enum_scope:com.taldevo.proto.rpc.services.transfer.UploadEndedType)
}
