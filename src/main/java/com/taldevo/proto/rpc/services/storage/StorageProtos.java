package com.taldevo.proto.rpc.services.storage;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.taldevo.proto.rpc.services.common.CommonProtos;
import com.taldevo.proto.rpc.services.transfer.TransferProtos;

public final class StorageProtos {

    static final Descriptors.Descriptor internal_static_media_FileInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_FileInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_PhotoFileInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_PhotoFileInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_VideoFileInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_VideoFileInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_AudioFileInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_AudioFileInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_DocumentFileInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_DocumentFileInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_PhotoFileInfoResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_PhotoFileInfoResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_VideoFileInfoResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_VideoFileInfoResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_AudioFileInfoResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_AudioFileInfoResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_DocumentFileInfoResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_DocumentFileInfoResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_PagedRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_PagedRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_media_MediaChangedEvent_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_media_MediaChangedEvent_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        final String[] descriptorData = {"\n-proto_entities/services/storage/storage.proto\u0012\u0005media\u001a\u0015services/common.proto\u001a" +
                " services/transfer/transfer.proto\"~\n\bFileInfo\u0012\n\n\u0002id\u0018\u0001 " +
                "\u0001(\u0005\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\f\n\u0004path\u0018\u0003 " +
                "\u0001(\t\u0012\f\n\u0004size\u0018\u0004 \u0001(\u0003\u0012\u0012\n\n" +
                "bucketName\u0018\u0005 \u0001(\t\u0012\u0012\n" +
                "\ncreateDate\u0018\u0006 \u0001(\u0005\u0012\u0014\n" +
                "\fmodifiedDate\u0018\u0007 \u0001(\u0005\"[\n" +
                "\rPhotoFileInfo\u0012!\n" +
                "\bfileInfo\u0018\u0001 \u0001(\u000b2\u000f.media.FileInfo\u0012'\n" +
                "\u000borientation\u0018\u0002 \u0001(\u000e2\u0012.media.Orientation\"e\n" +
                "\rVideoFileInfo\u0012!\n" +
                "\bfileInfo\u0018\u0001 \u0001(\u000b2\u000f.media.FileInfo\u0012\u000e\n" +
                "\u0006height\u0018\u0002 \u0001(\u0005\u0012\r\n" +
                "\u0005width\u0018\u0003 \u0001(\u0005\u0012\u0012\n\n" +
                "durationMs\u0018\u0004 \u0001(\u0005\"\u0091\u0001\n" +
                "\rAudioFileInfo\u0012!\n" +
                "\bfileInfo\u0018\u0001 \u0001(\u000b2\u000f.media.FileInfo\u0012\u0012\n\n" +
                "durationMs\u0018\u0002 \u0001(\u0005\u0012\u000e\n" +
                "\u0006artist\u0018\u0003 \u0001(\t\u0012\r\n" +
                "\u0005album\u0018\u0004 \u0001(\t\u0012\r\n" +
                "\u0005title\u0018\u0005 \u0001(\t\u0012\r\n" +
                "\u0005track\u0018\u0006 \u0001(\u0005\u0012\f\n" +
                "\u0004year\u0018\u0007 \u0001(\u0005\"G\n" +
                "\u0010DocumentFileInfo\u0012!\n" +
                "\bfileInfo\u0018\u0001 \u0001(\u000b2\u000f.media.FileInfo\u0012\u0010\n" +
                "\bmimeType\u0018\u0002 \u0001(\t\"S\n" +
                "\u0015PhotoFileInfoResponse\u0012\u0014\n" +
                "\ftotalResults\u0018\u0001 \u0001(\r\u0012$\n" +
                "\u0006photos\u0018\u0002 \u0003(\u000b2\u0014.media.PhotoFileInfo\"S\n" +
                "\u0015VideoFileInfoResponse\u0012\u0014\n" +
                "\ftotalResults\u0018\u0001 \u0001(\r\u0012$\n" +
                "\u0006videos\u0018\u0002 \u0003(\u000b2\u0014.media.VideoFileInfo\"R\n" +
                "\u0015AudioFileInfoResponse\u0012\u0014\n" +
                "\ftotalResults\u0018\u0001 \u0001(\r\u0012#\n" +
                "\u0005audio\u0018\u0002 \u0003(\u000b2\u0014.media.AudioFileInfo\"\\\n" +
                "\u0018DocumentFileInfoResponse\u0012\u0014\n" +
                "\ftotalResults\u0018\u0001 \u0001(\r\u0012*\n" +
                "\tdocuments\u0018\u0002 \u0003(\u000b2\u0017.media.DocumentFileInfo\"0\n" +
                "\fPagedRequest\u0012\u000e\n" +
                "\u0006offset\u0018\u0001 \u0001(\r\u0012\u0010\n" +
                "\bpageSize\u0018\u0002 \u0001(\r\"\u00c6\u0001\n" +
                "\u0011MediaChangedEvent\u00124\n" +
                "\u0006change\u0018\u0001 \u0001(\u000e2$.media.MediaChangedEvent.MediaChange\u0012#\n" +
                "\u0005photo\u0018\u0002 \u0001(\u000b2\u0014.media.PhotoFileInfo\u0012!\n" +
                "\u0004type\u0018\u0003 \u0001(\u000e2\u0013.transfer.MediaType\"3\n" +
                "\u000bMediaChange\u0012\t\n" +
                "\u0005ADDED\u0010\u0000\u0012\f\n" +
                "\bMODIFIED\u0010\u0001\u0012\u000b\n" +
                "\u0007REMOVED\u0010\u0002*^\n" +
                "\u000bOrientation\u0012\u0011\n\r" +
                "ORIENTATION_0\u0010\u0000\u0012\u0012\n" +
                "\u000eORIENTATION_90\u0010\u0001\u0012\u0013\n" +
                "\u000fORIENTATION_180\u0010\u0002\u0012\u0013\n" +
                "\u000fORIENTATION_270\u0010\u00032\u00e3\u0002\n" +
                "\u0014MediaStorageMetaData\u0012>\n" +
                "\tgetPhotos\u0012\u0013.media.PagedRequest\u001a\u001c.media.PhotoFileInfoResponse\u0012" +
                ">\n" +
                "\tgetVideos\u0012\u0013.media.PagedRequest\u001a\u001c.media.VideoFileInfoResponse\u0012=\n" +
                "\bgetAudio\u0012\u0013.media.PagedRequest\u001a\u001c.media.AudioFileInfoResponse\u0012D\n" +
                "\fgetDocuments\u0012\u0013.media.PagedRequest\u001a\u001f.media.DocumentFileInfoResponse\u0012" +
                "F\n" +
                "\u001bregisterEventOnMediaChanged\u0012\r.common.Empty\u001a\u0018.media.MediaChangedEventB@\n" +
                "*com.screenovate.proto.rpc.services.storageB\rStorageProtosP\u0001\u0088\u0001\u0001b\u0006proto3"};
        final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CommonProtos
                .getDescriptor(), TransferProtos.getDescriptor()}, assigner);
        internal_static_media_FileInfo_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_media_FileInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_FileInfo_descriptor, new String[]{"Id", "Name", "Path", "Size", "BucketName", "CreateDate", "ModifiedDate"});
        internal_static_media_PhotoFileInfo_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_media_PhotoFileInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_PhotoFileInfo_descriptor, new String[]{"FileInfo", "Orientation"});
        internal_static_media_VideoFileInfo_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_media_VideoFileInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_VideoFileInfo_descriptor, new String[]{"FileInfo", "Height", "Width", "DurationMs"});
        internal_static_media_AudioFileInfo_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_media_AudioFileInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_AudioFileInfo_descriptor, new String[]{"FileInfo", "DurationMs", "Artist", "Album", "Title", "Track", "Year"});
        internal_static_media_DocumentFileInfo_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_media_DocumentFileInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_DocumentFileInfo_descriptor, new String[]{"FileInfo", "MimeType"});
        internal_static_media_PhotoFileInfoResponse_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_media_PhotoFileInfoResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_PhotoFileInfoResponse_descriptor, new String[]{"TotalResults", "Photos"});
        internal_static_media_VideoFileInfoResponse_descriptor = getDescriptor().getMessageTypes().get(6);
        internal_static_media_VideoFileInfoResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_VideoFileInfoResponse_descriptor, new String[]{"TotalResults", "Videos"});
        internal_static_media_AudioFileInfoResponse_descriptor = getDescriptor().getMessageTypes().get(7);
        internal_static_media_AudioFileInfoResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_AudioFileInfoResponse_descriptor, new String[]{"TotalResults", "Audio"});
        internal_static_media_DocumentFileInfoResponse_descriptor = getDescriptor().getMessageTypes().get(8);
        internal_static_media_DocumentFileInfoResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_DocumentFileInfoResponse_descriptor, new String[]{"TotalResults", "Documents"});
        internal_static_media_PagedRequest_descriptor = getDescriptor().getMessageTypes().get(9);
        internal_static_media_PagedRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_PagedRequest_descriptor, new String[]{"Offset", "PageSize"});
        internal_static_media_MediaChangedEvent_descriptor = getDescriptor().getMessageTypes().get(10);
        internal_static_media_MediaChangedEvent_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_media_MediaChangedEvent_descriptor, new String[]{"Change", "Photo", "Type"});
        CommonProtos.getDescriptor();
        TransferProtos.getDescriptor();
    }

    private StorageProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
