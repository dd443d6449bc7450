/*
 * Holds the protobuf descriptors for the extendedfeatures file: a file descriptor built once in
 * the static initializer from serialized descriptor data plus the common file it imports, and from
 * it one Descriptor and one field accessor table for each of its four message types. Other classes
 * in the package read these through the package-private fields, and ExtendedFeatures reads its
 * service through getDescriptor(). Everything is set once class initialization finishes.
 */
package com.taldevo.proto.rpc.services.extendedfeatures;

public final class ExtendedFeaturesProtos {
  private ExtendedFeaturesProtos() {}
  /**
   * The body is empty, so no extensions are added to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Casts to the lite type only to select the other overload, so both registry kinds end at the
   * same empty method.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Package-private so other classes in this package can read it; assigned in the static block
   * from message index 0.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_extendedfeatures_EnabledResponse_descriptor;
  /**
   * Links the message's fields to accessor names for reflection; built right after the matching
   * descriptor below.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_extendedfeatures_EnabledResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_extendedfeatures_FreezeRotationRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_extendedfeatures_FreezeRotationRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_extendedfeatures_SetElasticUiEnabledRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_extendedfeatures_SetElasticUiEnabledRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_extendedfeatures_StartHotspotResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_extendedfeatures_StartHotspotResponse_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the assigner callback rather than directly in the
   * static block; it stays null until internalBuildGeneratedFileFrom invokes that callback.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file descriptor, split into concatenated literals; it is parsed as a
    // whole, so changing any piece changes or breaks the descriptor that every other member here
    // depends on.
    String[] descriptorData = {
      "\n?proto_entities/services/extendedfeatures/ext" +
      "endedfeatures.proto\022\020extendedfeatures\032\025se" +
      "rvices/common.proto\"\"\n\017EnabledResponse\022\017" +
      "\n\007enabled\030\001 \001(\b\"E\n\025FreezeRotationRequest\022" +
      ",\n\010rotation\030\001 \001(\0162\032.extendedfeatures.Rot" +
      "ation\"-\n\032SetElasticUiEnabledRequest\022\017\n\007en" +
      "abled\030\001 \001(\b\"M\n\024StartHotspotResponse\022\021\n\ts" +
      "ucceeded\030\001 \001(\b\022\014\n\004ssid\030\002 \001(\t\022\024\n\014preShared" +
      "Key\030\003 \001(\t*O\n\010Rotation\022\016\n\nROTATION_0\020\000\022\017\n" +
      "\013ROTATION_90\020\001\022\020\n\014ROTATION_180\020\002\022\020\n\014ROTAT" +
      "ION_270\020\0032\221\003\n\020ExtendedFeatures\022=\n\tisEnabl" +
      "ed\022\r.common.Empty\032!.extendedfeatures.Enab" +
      "ledResponse\022H\n\016freezeRotation\022\'.extendedf" +
      "eatures.FreezeRotationRequest\032\r.common.Em" +
      "pty\022,\n\014thawRotation\022\r.common.Empty\032\r.comm" +
      "on.Empty\022R\n\023setElasticUiEnabled\022,.extende" +
      "dfeatures.SetElasticUiEnabledRequest\032\r.co" +
      "mmon.Empty\022E\n\014startHotspot\022\r.common.Empty" +
      "\032&.extendedfeatures.StartHotspotResponse\022" +
      "+\n\013stopHotspot\022\r.common.Empty\032\r.common.Em" +
      "ptyBN\n/com.taldevo.proto.rpc.services" +
      ".extendedfeaturesB\026ExtendedFeaturesProtos" +
      "P\001\210\001\001b\006proto3"
    };
    // Receives the built file descriptor and stores it for getDescriptor().
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            // Null tells the builder that no extension registry is needed to finish the
            // descriptor.
            return null;
          }
        };
    // Parses descriptorData, links it to the CommonProtos descriptor it imports, and calls the
    // assigner, which stores the result in descriptor. The steps below read getDescriptor(), so
    // they must stay after this call.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.taldevo.proto.rpc.services.common.CommonProtos.getDescriptor(),
        }, assigner);
    // Indexes 0 to 3 follow the order of message types in descriptorData; a mismatch would bind a
    // descriptor to the wrong message.
    internal_static_extendedfeatures_EnabledResponse_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_extendedfeatures_EnabledResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_extendedfeatures_EnabledResponse_descriptor,
        new String[] { "Enabled", });
    internal_static_extendedfeatures_FreezeRotationRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_extendedfeatures_FreezeRotationRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_extendedfeatures_FreezeRotationRequest_descriptor,
        new String[] { "Rotation", });
    internal_static_extendedfeatures_SetElasticUiEnabledRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_extendedfeatures_SetElasticUiEnabledRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_extendedfeatures_SetElasticUiEnabledRequest_descriptor,
        new String[] { "Enabled", });
    internal_static_extendedfeatures_StartHotspotResponse_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Three names, one for each field of StartHotspotResponse in field order: Succeeded, Ssid and
    // PreSharedKey.
    internal_static_extendedfeatures_StartHotspotResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_extendedfeatures_StartHotspotResponse_descriptor,
        new String[] { "Succeeded", "Ssid", "PreSharedKey", });
    com.taldevo.proto.rpc.services.common.CommonProtos.getDescriptor();
  }

}
