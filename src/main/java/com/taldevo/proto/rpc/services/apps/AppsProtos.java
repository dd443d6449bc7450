package com.taldevo.proto.rpc.services.apps;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.taldevo.proto.rpc.services.common.CommonProtos;

public final class AppsProtos {
    static final Descriptors.Descriptor internal_static_apps_ActivityIdentifier_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_ActivityIdentifier_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_App_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_App_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_RunnableAppListResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_RunnableAppListResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_AppIconsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_AppIconsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_AppIconsResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_AppIconsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_AppIconsResponse_KeyValuePair_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_AppIconsResponse_KeyValuePair_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_AppStartRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_AppStartRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_InstalledPackagesResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_InstalledPackagesResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_InstalledPackagesResponse_PackageInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_InstalledPackagesResponse_PackageInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_PackageIconsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_PackageIconsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_PackageIconsResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_PackageIconsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_PackageIconsResponse_KeyValuePair_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_PackageIconsResponse_KeyValuePair_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_PackageNotificationSetMuteRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_PackageNotificationSetMuteRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_apps_PackageNotificationGetMutedPackagesResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_apps_PackageNotificationGetMutedPackagesResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    private AppsProtos() {
    }

    static {
        String[] descriptorData = {"\n'proto_entities/services/apps/apps.proto\u0012\u0004apps\u001a\u0015services/common.proto\"7\n\u0012ActivityIdentifier\u0012\u000f\n\u0007package\u0018\u0001 \u0001(\t\u0012\u0010\n\bactivity\u0018\u0002 \u0001(\t\":\n\u0003App\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012%\n\u0003aid\u0018\u0002 \u0001(\u000b2\u0018.apps.ActivityIdentifier\"2\n\u0017RunnableAppListResponse\u0012\u0017\n\u0004apps\u0018\u0001 \u0003(\u000b2\t.apps.App\"9\n\u000fAppIconsRequest\u0012&\n\u0004aids\u0018\u0001 \u0003(\u000b2\u0018.apps.ActivityIdentifier\"\u00a0\u0001\n\u0010AppIconsResponse\u00127\n\naidToIcons\u0018\u0001 \u0003(\u000b2#.apps.AppIconsResponse.KeyValuePair\u001aS\n\fKeyValuePair\u0012%\n\u0003key\u0018\u0001 \u0001(\u000b2\u0018.apps.ActivityIdentifier\u0012\u001c\n\u0005value\u0018\u0002 \u0001(\u000b2\r.common.Image\"8\n\u000fAppStartRequest\u0012%\n\u0003aid\u0018\u0001 \u0001(\u000b2\u0018.apps.ActivityIdentifier\"\u008f\u0001\n\u0019InstalledPackagesResponse\u0012=\n\bpackages\u0018\u0001 \u0003(\u000b2+.apps.InstalledPackagesResponse.PackageInfo\u001a3\n\u000bPackageInfo\u0012\u0013\n\u000bpackageName\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007appName\u0018\u0002 \u0001(\t\"+\n\u0013PackageIconsRequest\u0012\u0014\n\fpackageNames\u0018\u0001 \u0003(\t\"\u0092\u0001\n\u0014PackageIconsResponse\u0012?\n\u000epackageToIcons\u0018\u0001 \u0003(\u000b2'.apps.PackageIconsResponse.KeyValuePair\u001a9\n\fKeyValuePair\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\u001c\n\u0005value\u0018\u0002 \u0001(\u000b2\r.common.Image\"K\n!PackageNotificationSetMuteRequest\u0012\u0013\n\u000bpackageName\u0018\u0001 \u0001(\t\u0012\u0011\n\tisAllowed\u0018\u0002 \u0001(\b\"C\n+PackageNotificationGetMutedPackagesResponse\u0012\u0014\n\fpackageNames\u0018\u0001 \u0003(\t2\u0083\u0004\n\u0004Apps\u0012B\n\u0012getRunnableAppList\u0012\r.common.Empty\u001a\u001d.apps.RunnableAppListResponse\u0012<\n\u000bgetAppIcons\u0012\u0015.apps.AppIconsRequest\u001a\u0016.apps.AppIconsResponse\u00120\n\bstartApp\u0012\u0015.apps.AppStartRequest\u001a\r.common.Empty\u0012F\n\u0014getInstalledPackages\u0012\r.common.Empty\u001a\u001f.apps.InstalledPackagesResponse\u0012H\n\u000fgetPackageIcons\u0012\u0019.apps.PackageIconsRequest\u001a\u001a.apps.PackageIconsResponse\u0012T\n\u001asetPackageNotificationMute\u0012'.apps.PackageNotificationSetMuteRequest\u001a\r.common.Empty\u0012_\n\u001bgetPackageNotificationMuted\u0012\r.common.Empty\u001a1.apps.PackageNotificationGetMutedPackagesResponseB:\n'com.screenovate.proto.rpc.services.appsB\nAppsProtosP\u0001\u0088\u0001\u0001b\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                AppsProtos.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{CommonProtos.getDescriptor()}, assigner);
        internal_static_apps_ActivityIdentifier_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_apps_ActivityIdentifier_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_ActivityIdentifier_descriptor, new String[]{"Package", "Activity"});
        internal_static_apps_App_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_apps_App_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_App_descriptor, new String[]{"Name", "Aid"});
        internal_static_apps_RunnableAppListResponse_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_apps_RunnableAppListResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_RunnableAppListResponse_descriptor, new String[]{"Apps"});
        internal_static_apps_AppIconsRequest_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_apps_AppIconsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_AppIconsRequest_descriptor, new String[]{"Aids"});
        internal_static_apps_AppIconsResponse_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_apps_AppIconsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_AppIconsResponse_descriptor, new String[]{"AidToIcons"});
        internal_static_apps_AppIconsResponse_KeyValuePair_descriptor = internal_static_apps_AppIconsResponse_descriptor.getNestedTypes().get(0);
        internal_static_apps_AppIconsResponse_KeyValuePair_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_AppIconsResponse_KeyValuePair_descriptor, new String[]{"Key", "Value"});
        internal_static_apps_AppStartRequest_descriptor = getDescriptor().getMessageTypes().get(5);
        internal_static_apps_AppStartRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_AppStartRequest_descriptor, new String[]{"Aid"});
        internal_static_apps_InstalledPackagesResponse_descriptor = getDescriptor().getMessageTypes().get(6);
        internal_static_apps_InstalledPackagesResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_InstalledPackagesResponse_descriptor, new String[]{"Packages"});
        internal_static_apps_InstalledPackagesResponse_PackageInfo_descriptor = internal_static_apps_InstalledPackagesResponse_descriptor.getNestedTypes().get(0);
        internal_static_apps_InstalledPackagesResponse_PackageInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_InstalledPackagesResponse_PackageInfo_descriptor, new String[]{"PackageName", "AppName"});
        internal_static_apps_PackageIconsRequest_descriptor = getDescriptor().getMessageTypes().get(7);
        internal_static_apps_PackageIconsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_PackageIconsRequest_descriptor, new String[]{"PackageNames"});
        internal_static_apps_PackageIconsResponse_descriptor = getDescriptor().getMessageTypes().get(8);
        internal_static_apps_PackageIconsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_PackageIconsResponse_descriptor, new String[]{"PackageToIcons"});
        internal_static_apps_PackageIconsResponse_KeyValuePair_descriptor = internal_static_apps_PackageIconsResponse_descriptor.getNestedTypes().get(0);
        internal_static_apps_PackageIconsResponse_KeyValuePair_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_PackageIconsResponse_KeyValuePair_descriptor, new String[]{"Key", "Value"});
        internal_static_apps_PackageNotificationSetMuteRequest_descriptor = getDescriptor().getMessageTypes().get(9);
        internal_static_apps_PackageNotificationSetMuteRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_PackageNotificationSetMuteRequest_descriptor, new String[]{"PackageName", "IsAllowed"});
        internal_static_apps_PackageNotificationGetMutedPackagesResponse_descriptor = getDescriptor().getMessageTypes().get(10);
        internal_static_apps_PackageNotificationGetMutedPackagesResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_apps_PackageNotificationGetMutedPackagesResponse_descriptor, new String[]{"PackageNames"});
        CommonProtos.getDescriptor();
    }
}
