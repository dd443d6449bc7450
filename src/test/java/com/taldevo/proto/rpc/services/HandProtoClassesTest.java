/*
 * Checks that hand-written protobuf message, enum and service classes agree with their
 * descriptors. The first test serializes one instance of each of four message types and requires
 * that both the class's own parser and a DynamicMessage driven only by the descriptor read back an
 * equal message; it then matches an enum against its file descriptor. The second test puts a
 * recording proxy behind each service's nested Interface, builds the service with its static
 * newReflectiveService, and checks every descriptor method's prototypes and its dispatch to the
 * interface method of the same name.
 */
package com.taldevo.proto.rpc.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.google.protobuf.Service;
import com.taldevo.proto.rpc.services.apps.Apps;
import com.taldevo.proto.rpc.services.extendedfeatures.ExtendedFeatures;
import com.taldevo.proto.rpc.services.mirroring.Mirroring;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.permissions.Permissions;
import com.taldevo.proto.rpc.services.permissions.RefreshPermissionRequest;
import com.taldevo.proto.rpc.services.phonebook.Account;
import com.taldevo.proto.rpc.services.phonebook.AccountActions;
import com.taldevo.proto.rpc.services.phonebook.AccountContactKind;
import com.taldevo.proto.rpc.services.phonebook.ContactAccountsResponse;
import com.taldevo.proto.rpc.services.phonebook.LaunchAccountContactKindRequest;
import com.taldevo.proto.rpc.services.phonebook.Phonebook;
import com.taldevo.proto.rpc.services.sms.Sms;
import com.taldevo.proto.rpc.services.storage.FileInfo;
import com.taldevo.proto.rpc.services.storage.MediaStorageMetaData;
import com.taldevo.proto.rpc.services.storage.VideoFileInfo;
import com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse;
import com.taldevo.proto.rpc.services.transfer.Transfer;
import com.taldevo.proto.rpc.services.transfer.TransferProtos;
import com.taldevo.proto.rpc.services.transfer.UploadEndedType;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message, enum and service classes written by hand agree with their descriptors. */
public class HandProtoClassesTest {

    @Test
    public void handMessagesParseWhatTheyWrite() throws Exception {
        // The values cover nested builders, repeated fields and a 64-bit size: 1L << 33 is
        // 8589934592, above the int range, so the size field is exercised beyond 32 bits.
        List<Message> messages = Arrays.asList(
                RefreshPermissionRequest.newBuilder().setFeature(Feature.Storage)
                        .setPermissionId(PermissionId.ReadExternalStorage).build(),
                ContactAccountsResponse.newBuilder().addAccountAndActions(AccountActions.newBuilder()
                        .setAccount(Account.newBuilder().setName("n").setType("t"))
                        .addAccountContactKinds(AccountContactKind.newBuilder().setMimeType("m").setActionId("3")))
                        .build(),
                LaunchAccountContactKindRequest.newBuilder().setAccountType("a").setActionId("b").setMimeType("c").build(),
                VideoFileInfoResponse.newBuilder().setTotalResults(7).addVideos(VideoFileInfo.newBuilder()
                        .setFileInfo(FileInfo.newBuilder().setId(4).setName("v.mp4").setSize(1L << 33))
                        .setWidth(640).setHeight(480).setDurationMs(1500)).build());
        for (Message m : messages) {
            ByteString bytes = m.toByteString();
            // The class's own parser must read back exactly what its writer produced.
            assertEquals(m, m.getParserForType().parseFrom(bytes));
            // DynamicMessage knows only the descriptor, so equality here shows that the
            // hand-written field numbers and types match it; Message equality compares descriptor
            // and field values, so a generated message can equal a DynamicMessage.
            assertEquals(m, DynamicMessage.parseFrom(m.getDescriptorForType(), bytes));
        }
        // The enum is looked up through the file descriptor so that assertSame can require the
        // class's getDescriptor to return that very instance, not an equal copy.
        Descriptors.EnumDescriptor ended = TransferProtos.getDescriptor().findEnumTypeByName("UploadEndedType");
        assertSame(ended, UploadEndedType.getDescriptor());
        // valueOf(EnumValueDescriptor) maps the descriptor value back to the Java constant of the
        // same name.
        assertEquals(UploadEndedType._Canceled, UploadEndedType.valueOf(ended.findValueByName("_Canceled")));
    }

    @Test
    public void handServicesDispatchEachMethodWithItsTypes() throws Exception {
        // Each listed class is reached only by reflection below, so it must have a nested
        // Interface and static newReflectiveService and getDescriptor methods.
        Class<?>[] services = {Apps.class, ExtendedFeatures.class, Mirroring.class, Permissions.class,
                Phonebook.class, Sms.class, MediaStorageMetaData.class, Transfer.class};
        for (Class<?> type : services) {
            List<String> called = new ArrayList<>();
            // "$Interface" is the binary name of the nested interface.
            Class<?> iface = Class.forName(type.getName() + "$Interface");
            Object impl = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                    (proxy, method, args) -> called.add(method.getName()));
            Service service = (Service) type.getMethod("newReflectiveService", iface).invoke(null, impl);
            // The built service must report the exact descriptor object its class exposes.
            assertSame(type.getMethod("getDescriptor").invoke(null), service.getDescriptorForType());
            for (Descriptors.MethodDescriptor md : service.getDescriptorForType().getMethods()) {
                Message request = service.getRequestPrototype(md);
                assertSame(md.getInputType(), request.getDescriptorForType());
                assertSame(md.getOutputType(), service.getResponsePrototype(md).getDescriptorForType());
                // A null controller and an empty callback are enough because the proxy never
                // touches them.
                service.callMethod(md, null, request, r -> { });
                // The latest recorded name must equal the descriptor's method name ignoring case;
                // the full name is the failure message.
                assertTrue(md.getFullName(), md.getName().equalsIgnoreCase(called.get(called.size() - 1)));
            }
        }
    }
}
