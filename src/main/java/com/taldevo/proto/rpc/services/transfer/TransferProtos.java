/*
 * Holds the schema for a transfer service and turns it into runtime descriptors once, when the
 * class is first loaded. The static initializer parses an embedded serialized file descriptor and
 * links it against the descriptor returned by CommonProtos. It stores the resulting root in a
 * private field that getDescriptor exposes. It then picks each message type by its position in
 * that file and builds a reflection accessor table from the listed field names, keeping both in
 * package-private fields for other types in this package. All of this state is set during class
 * initialization, so callers need no setup call before using it.
 */
package com.taldevo.proto.rpc.services.transfer;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

// source: proto_entities/services/transfer/transfer.proto

public final class TransferProtos {
  /**
   * The class only carries static state, so the private constructor keeps it from being
   * instantiated.
   */
  private TransferProtos() {
  }

  /**
   * The body is empty, so nothing is added to the registry; callers can still register this schema
   * the same way as any other.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * This overload for the full registry type only forwards to the lite overload.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast is needed: without it, overload resolution picks this same method again, and it
    // would recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Descriptor of the message type at index 0 of the file; it is assigned exactly once, in the
   * static block below.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CreateUploadRequest_descriptor;
  /**
   * Reflection table built from the descriptor above and the field names listed in the static
   * block; it maps each field onto the matching accessor methods of the message class.
   */
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CreateUploadRequest_fieldAccessorTable;
  /**
   * Same pairing as above for the message type at index 1; each later descriptor and table pair
   * follows this pattern with the next index.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CreateUploadResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CreateUploadResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_UploadRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_UploadRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CancelUploadRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CancelUploadRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CreateDownloadRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CreateDownloadRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CreateDownloadTrigger_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CreateDownloadTrigger_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CancelTrigger_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CancelTrigger_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CreateDownloadResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CreateDownloadResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_CancelDownloadRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_CancelDownloadRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_DownloadChunkEvent_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_DownloadChunkEvent_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_transfer_DownloadEndedEvent_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_transfer_DownloadEndedEvent_fieldAccessorTable;

  /**
   * Returns the root file descriptor, which the assigner below sets during class initialization
   * before any outside caller can reach this method.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned from inside the anonymous assigner callback rather than
   * directly by the initializer.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the whole schema file, kept as escaped string literals that the
    // protobuf library joins and decodes back into bytes.
    String[] descriptorData = {
      "\n/proto_entities/services/transfer/trans" +
      "fer.proto\022\010transfer\032\025services/common.pr" +
      "oto\"\236\001\n\023CreateUploadRequest\022\020\n\010fileName" +
      "\030\001 \001(\t\022\020\n\010mimeType\030\002 \001(\t\022\014\n\004size\030\003 \001(\003\022" +
      "0\n\016shareMediaType\030\004 \001(\0162\030.transfer.Shar" +
      "eMediaType\022\023\n\013payloadText\030\005 \001(\t\022\016\n\006file" +
      "Id\030\006 \001(\005\"(\n\024CreateUploadResponse\022\020\n\010uplo" +
      "adId\030\001 \001(\005\"B\n\rUploadRequest\022\020\n\010uploadId" +
      "\030\001 \001(\005\022\016\n\006offset\030\002 \001(\003\022\017\n\007payload\030\003 \001(\014\"" +
      "\'\n\023CancelUploadRequest\022\020\n\010uploadId\030\001 \001(\005" +
      "\"c\n\025CreateDownloadRequest\022&\n\tmediaType\030" +
      "\001 \001(\0162\023.transfer.MediaType\022\017\n\007mediaId\030\002 " +
      "\001(\005\022\021\n\tthumbnail\030\003 \001(\b\"\217\001\n\025CreateDownloa" +
      "dTrigger\0220\n\016shareMediaType\030\001 \001(\0162\030.trans" +
      "fer.ShareMediaType\022&\n\tmediaType\030\002 \001(\0162\023." +
      "transfer.MediaType\022\016\n\006fileId\030\003 \001(\005\022\014\n\004te" +
      "xt\030\004 \001(\t\"3\n\rCancelTrigger\022\016\n\006fileId\030\001 \001" +
      "(\005\022\022\n\nisDownload\030\002 \001(\b\"^\n\026CreateDownload" +
      "Response\022\022\n\ndownloadId\030\001 \001(\005\022\014\n\004size\030\002 \001" +
      "(\003\022\020\n\010fileName\030\003 \001(\t\022\020\n\010mimeType\030\004 \001(\t\"+" +
      "\n\025CancelDownloadRequest\022\022\n\ndownloadId\030\001 " +
      "\001(\005\"I\n\022DownloadChunkEvent\022\022\n\ndownloadId\030" +
      "\001 \001(\005\022\017\n\007payload\030\002 \001(\014\022\016\n\006offset\030\003 \001(\003\"U" +
      "\n\022DownloadEndedEvent\022\022\n\ndownloadId\030\001 \001(\005" +
      "\022+\n\006result\030\002 \001(\0162\033.transfer.DownloadEnde" +
      "dType*:\n\tMediaType\022\t\n\005Image\020\000\022\t\n\005Video\020\001" +
      "\022\t\n\005Audio\020\002\022\014\n\010Document\020\003*$\n\016ShareMediaT" +
      "ype\022\010\n\004File\020\000\022\010\n\004Text\020\001*<\n\021DownloadEnded" +
      "Type\022\r\n\tCompleted\020\000\022\n\n\006Failed\020\001\022\014\n\010Cance" +
      "led\020\002*=\n\017UploadEndedType\022\016\n\n_Completed\020\000" +
      "\022\013\n\007_Failed\020\001\022\r\n\t_Canceled\020\0022\224\005\n\010Transfe" +
      "r\022M\n\014CreateUpload\022\035.transfer.CreateUpload" +
      "Request\032\036.transfer.CreateUploadResponse\022" +
      "0\n\006Upload\022\027.transfer.UploadRequest\032\r.com" +
      "mon.Empty\022<\n\014CancelUpload\022\035.transfer.Cancel" +
      "UploadRequest\032\r.common.Empty\022S\n\016CreateDo" +
      "wnload\022\037.transfer.CreateDownloadRequest\032" +
      " .transfer.CreateDownloadResponse\022@\n\016Can" +
      "celDownload\022\037.transfer.CancelDownloadReq" +
      "uest\032\r.common.Empty\022K\n\034registerEventOnDow" +
      "nloadChunk\022\r.common.Empty\032\034.transfer.Down" +
      "loadChunkEvent\022K\n\034registerEventOnDownloa" +
      "dEnded\022\r.common.Empty\032\034.transfer.Download" +
      "EndedEvent\022P\n\036registerEventOnDownloadTri" +
      "gger\022\r.common.Empty\032\037.transfer.CreateDown" +
      "loadTrigger\022F\n\034registerEventOnCancelTrigg" +
      "er\022\r.common.Empty\032\027.transfer.CancelTrigge" +
      "rB>\n\'com.taldevo.proto.rpc.services." +
      "transferB\016TransferProtosP\001\210\001\001b\006proto3"
    };
    // The library calls this back with the built root descriptor, and that callback is the only
    // place the private field gets its value.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // This assignment must happen before the getDescriptor() calls below; otherwise they
            // would get null and fail with a NullPointerException.
            descriptor = root;
            // Returning null tells the library there is no extension registry to re-parse the
            // descriptor with.
            return null;
          }
        };
    // Builds and cross-links the file descriptor; the dependency array must supply the descriptor
    // of each imported file so that types referenced from it resolve.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.taldevo.proto.rpc.services.common.CommonProtos.getDescriptor(),
        }, assigner);
    // Message types are fetched by their declaration position in the schema, so index 0 must be
    // the first message; if the schema were reordered without changing these indices, each class
    // would get the wrong descriptor.
    internal_static_transfer_CreateUploadRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are in field order, and the table finds accessors by naming convention; for example,
    // "FileName" leads to getFileName and setFileName.
    internal_static_transfer_CreateUploadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CreateUploadRequest_descriptor,
        new String[] { "FileName", "MimeType", "Size", "ShareMediaType", "PayloadText", "FileId", });
    // Index 1; this message has a single field, so the table below lists one name.
    internal_static_transfer_CreateUploadResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_transfer_CreateUploadResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CreateUploadResponse_descriptor,
        new String[] { "UploadId", });
    internal_static_transfer_UploadRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Three names for the three fields of this message, in declaration order.
    internal_static_transfer_UploadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_UploadRequest_descriptor,
        new String[] { "UploadId", "Offset", "Payload", });
    internal_static_transfer_CancelUploadRequest_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_transfer_CancelUploadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CancelUploadRequest_descriptor,
        new String[] { "UploadId", });
    internal_static_transfer_CreateDownloadRequest_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_transfer_CreateDownloadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CreateDownloadRequest_descriptor,
        new String[] { "MediaType", "MediaId", "Thumbnail", });
    // Index 5; the four names below must match this message's four fields in the same order.
    internal_static_transfer_CreateDownloadTrigger_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_transfer_CreateDownloadTrigger_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CreateDownloadTrigger_descriptor,
        new String[] { "ShareMediaType", "MediaType", "FileId", "Text", });
    internal_static_transfer_CancelTrigger_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_transfer_CancelTrigger_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CancelTrigger_descriptor,
        new String[] { "FileId", "IsDownload", });
    internal_static_transfer_CreateDownloadResponse_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_transfer_CreateDownloadResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CreateDownloadResponse_descriptor,
        new String[] { "DownloadId", "Size", "FileName", "MimeType", });
    internal_static_transfer_CancelDownloadRequest_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_transfer_CancelDownloadRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_CancelDownloadRequest_descriptor,
        new String[] { "DownloadId", });
    // Index 9; this table's names are ordered DownloadId, Payload, Offset, which is not the order
    // used by the upload message at index 2.
    internal_static_transfer_DownloadChunkEvent_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_transfer_DownloadChunkEvent_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_DownloadChunkEvent_descriptor,
        new String[] { "DownloadId", "Payload", "Offset", });
    // Index 10 is the last message type, giving eleven message types numbered 0 through 10.
    internal_static_transfer_DownloadEndedEvent_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_transfer_DownloadEndedEvent_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_transfer_DownloadEndedEvent_descriptor,
        new String[] { "DownloadId", "Result", });
    // The result is discarded; the call only makes sure the dependency class has completed its own
    // static setup.
    com.taldevo.proto.rpc.services.common.CommonProtos.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
