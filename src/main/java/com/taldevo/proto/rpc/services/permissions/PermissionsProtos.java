/*
 * Builds and holds the file-level descriptor for the permissions definitions, together with a
 * descriptor and a field accessor table for each message type. It does all of this once, in the
 * static initializer. The block parses the embedded serialized descriptor against the common-file
 * descriptor it depends on, and it receives the result through an assigner callback. It then takes
 * each message type by position and pairs it with a table of field names.
 * Permissions.getDescriptor reads the result, so the first use of either class runs this
 * initialization.
 */
package com.taldevo.proto.rpc.services.permissions;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class PermissionsProtos {
    /**
     * Package-private so other classes in this package can read them. Each descriptor is paired
     * with the accessor table declared just after it.
     */
    static final Descriptors.Descriptor internal_static_permissions_Permission_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_permissions_Permission_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_permissions_RequiredPermissionsResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_permissions_RequiredPermissionsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_permissions_RequiredPermissionsResponse_Pair_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_permissions_RequiredPermissionsResponse_Pair_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_permissions_AskPermissionRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_permissions_AskPermissionRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_permissions_RefreshPermissionRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_permissions_RefreshPermissionRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_permissions_PermissionChangedEvent_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_permissions_PermissionChangedEvent_fieldAccessorTable;
    /**
     * Not final because it is assigned inside the assigner callback rather than directly in the
     * static block.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // The serialized file descriptor, stored as string literal pieces that are concatenated
        // into one constant. The characters carry encoded bytes with embedded lengths, so editing
        // any piece breaks parsing.
        String[] descriptorData = {
                "\n5proto_entities/services/permissions/permissions.prot" +
                        "o\022\013permissions\032\025services/common.proto\"\235\001\n\n" +
                        "Permission\022%\n\002id\030\001 \001(\0162\031.permissions.Permis" +
                        "sionId\022\'\n\010priority\030\002 \001(\0162\025.permissions.Pr" +
                        "iority\022*\n\007granted\030\003 \001(\0162\031.permissions.Gra" +
                        "ntedState\022\023\n\013refreshable\030\004 \001(\010\"\306\001\n\033Requir" +
                        "edPermissionsResponse\022J\n\023requiredPermissi" +
                        "ons\030\001 \003(\0132-.permissions.RequiredPermissio" +
                        "nsResponse.Pair\032[\n\004Pair\022%\n\007feature\030\001 \001(\0162" +
                        "\024.permissions.Feature\022,\n\013permissions\030\002 \003(" +
                        "\0132\027.permissions.Permission\"n\n\024AskPermissi" +
                        "onRequest\022%\n\007feature\030\001 \001(\0162\024.permissions." +
                        "Feature\022/\n\014permissionId\030\002 \001(\0162\031.permissio" +
                        "ns.PermissionId\"r\n\030RefreshPermissionRequ" +
                        "est\022%\n\007feature\030\001 \001(\0162\024.permissions.Featur" +
                        "e\022/\n\014permissionId\030\002 \001(\0162\031.permissions.Per" +
                        "missionId\"\234\001\n\026PermissionChangedEvent\022%\n\007" +
                        "feature\030\001 \001(\0162\024.permissions.Feature\022/\n\014pe" +
                        "rmissionId\030\002 \001(\0162\031.permissions.Permissio" +
                        "nId\022*\n\007granted\030\003 \001(\0162\031.permissions.Grante" +
                        "dState*\202\001\n\007Feature\022\r\n\tMirroring\020\000\022\021\n\rNoti" +
                        "fications\020\001\022\r\n\tPhonebook\020\002\022\010\n\004Apps\020\003\022\013\n\007" +
                        "Sharing\020\004\022\007\n\003Sms\020\005\022\013\n\007Storage\020\006\022\014\n\010Rotat" +
                        "ion\020\007\022\013\n\007General\020\010*\324\001\n\014PermissionId\022\030\n\024Ac" +
                        "cessibilityService\020\000\022\030\n\024NotificationsSer" +
                        "vice\020\001\022\r\n\tSmsAccess\020\002\022\022\n\016ContactsAccess\020\003" +
                        "\022\022\n\016ReadPhoneState\020\004\022\037\n\033PhoneStateAndCont" +
                        "actsAndSms\020\005\022\027\n\023ReadExternalStorage\020\006\022\022\n" +
                        "\016SystemSettings\020\007\022\013\n\007Overlay\020\010*\'\n\010Priorit" +
                        "y\022\r\n\tMandatory\020\000\022\014\n\010Optional\020\001*F\n\014Granted" +
                        "State\022\013\n\007Granted\020\000\022\016\n\nNotGranted\020\001\022\014\n\010Re" +
                        "jected\020\002\022\013\n\007Unknown\020\0032\313\002\n\013Permissions\022Q\n" +
                        "\026getRequiredPermissions\022\r.common.Empty\032(." +
                        "permissions.RequiredPermissionsResponse\022" +
                        "A\n\raskPermission\022!.permissions.AskPermiss" +
                        "ionRequest\032\r.common.Empty\022I\n\021refreshPermi" +
                        "ssion\022%.permissions.RefreshPermissionRequ" +
                        "est\032\r.common.Empty\022[\n%registerEventOnPerm" +
                        "issionStateChanged\022\r.common.Empty\032#.perm" +
                        "issions.PermissionChangedEventBH\n.com.scree" +
                        "novate.proto.rpc.services.permissionsB\021Permi" +
                        "ssionsProtosP\001\210\001\001b\006pr" +
                        "oto3"};
        // The callback receives the built root descriptor and stores it. Returning null supplies
        // no extension registry.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root
                    ) {
                        descriptor = root;
                        return null;
                    }
                };
        // Parses the data, links it against the common descriptor passed as its dependency, and
        // then invokes the assigner. An unchecked exception thrown here surfaces as
        // ExceptionInInitializerError, and the class stays unusable afterwards.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                com.taldevo.proto.rpc.services.common.CommonProtos.getDescriptor(),
                        }, assigner);
        // This must follow the build call, because getDescriptor returns the field that the
        // callback set. Message types are taken by position, 0 to 4, in declaration order within
        // the file.
        internal_static_permissions_Permission_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are capitalized field names that protobuf uses to locate accessor methods by
        // reflection; for example, "Refreshable" leads to getRefreshable. Their order must match
        // the field order in the descriptor.
        internal_static_permissions_Permission_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_permissions_Permission_descriptor,
                new String[]{"Id", "Priority", "Granted", "Refreshable",});
        // Position 1; its single accessor name covers a repeated field.
        internal_static_permissions_RequiredPermissionsResponse_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_permissions_RequiredPermissionsResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_permissions_RequiredPermissionsResponse_descriptor,
                new String[]{"RequiredPermissions",});
        // Pair is nested inside RequiredPermissionsResponse, so it is read from that type's nested
        // types rather than from the top-level list.
        internal_static_permissions_RequiredPermissionsResponse_Pair_descriptor =
                internal_static_permissions_RequiredPermissionsResponse_descriptor.getNestedTypes().get(0);
        // Accessor names for Pair's two fields, in descriptor order.
        internal_static_permissions_RequiredPermissionsResponse_Pair_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_permissions_RequiredPermissionsResponse_Pair_descriptor,
                new String[]{"Feature", "Permissions",});
        // Position 2.
        internal_static_permissions_AskPermissionRequest_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_permissions_AskPermissionRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_permissions_AskPermissionRequest_descriptor,
                new String[]{"Feature", "PermissionId",});
        // Position 3; it has the same field names as position 2 but is a distinct message type.
        internal_static_permissions_RefreshPermissionRequest_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_permissions_RefreshPermissionRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_permissions_RefreshPermissionRequest_descriptor,
                new String[]{"Feature", "PermissionId",});
        // Position 4; its table adds a third name after the two shared with the request types.
        internal_static_permissions_PermissionChangedEvent_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_permissions_PermissionChangedEvent_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_permissions_PermissionChangedEvent_descriptor,
                new String[]{"Feature", "PermissionId", "Granted",});
        com.taldevo.proto.rpc.services.common.CommonProtos.getDescriptor();
    }

    /**
     * Private; the class exposes only static members.
     */
    private PermissionsProtos() {
    }

    /**
     * ExtensionRegistry extends ExtensionRegistryLite, so this cast always succeeds, and this
     * overload simply delegates.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry
    ) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Returns the descriptor stored by the static block; calling it forces that block to run
     * first.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Adds nothing to the registry, so callers can invoke it without needing to know whether this
     * file declares extensions.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry
    ) {
    }
}
