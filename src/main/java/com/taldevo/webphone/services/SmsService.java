/*
 * Exposes the device's SMS and MMS messaging as an RPC service backed by an SmsMmsService. Each
 * RPC entry point and the start and stop calls post their work to a Handler on the supplied
 * Looper, so the posted methods read and change the ready flag, the listener registration, the
 * start token and the event callbacks on that one thread. Starting registers a permission listener
 * and checks the Sms feature's permissions; once they are granted it starts the messaging layer
 * and sets ready. Queries and sends are refused through checkReady until that happens. Records
 * from the layer are copied into protobuf responses, and the layer's new-message and delivery
 * events go to the callbacks that clients registered.
 */
package com.taldevo.webphone.services;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.common.services.sms.MessagingTypes;
import com.taldevo.common.services.sms.SmsMmsProvider;
import com.taldevo.common.services.sms.SmsMmsService;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.common.Image;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.sms.Conversation;
import com.taldevo.proto.rpc.services.sms.ConversationsRequest;
import com.taldevo.proto.rpc.services.sms.ConversationsResponse;
import com.taldevo.proto.rpc.services.sms.DeviceTimeResponse;
import com.taldevo.proto.rpc.services.sms.Message;
import com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent;
import com.taldevo.proto.rpc.services.sms.MessagesRequest;
import com.taldevo.proto.rpc.services.sms.MessagesResponse;
import com.taldevo.proto.rpc.services.sms.NewMessageEvent;
import com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse;
import com.taldevo.proto.rpc.services.sms.SendRequest;
import com.taldevo.proto.rpc.services.sms.SendResponse;
import com.taldevo.proto.rpc.services.sms.Sms;
import com.taldevo.webphone.permissions.PermissionRequestWatcher;
import com.taldevo.webphone.permissions.PermissionUtils;
import com.taldevo.webphone.services.session.RpcService;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the generated Sms RPC service and as the listener that the messaging layer calls
 * back with new messages and delivery reports.
 */
public class SmsService extends Sms implements SmsMmsService.SmsEventListener, RpcService {
    private static final String TAG = "k";

    /**
     * Grouped into the single mandatory PermissionRequestWatcher that registerPermissions
     * registers for the Sms feature.
     */
    public static String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE
    };

    private final Context context;
    private final SmsMmsService smsManager;
    /**
     * Every posted RPC and lifecycle step runs on this Handler's looper, and it is also the
     * handler given to smsManager.start.
     */
    private Handler handler;
    /**
     * True only after a permission-granted start, until the next stop; checkReady uses it to turn
     * away queries and sends.
     */
    private boolean ready;
    /**
     * Tracks whether permissionChangedListener is currently added to the permission manager, so
     * repeated start or stop calls neither add it twice nor remove it when absent.
     */
    private boolean permissionRequested;
    private PermissionManager permissionManager;
    /**
     * Identity token for the latest permission check; doStop clears it so that a result arriving
     * afterwards does not start the layer.
     */
    private Object pendingStartToken;
    private PermissionManager.PermissionChangedListener permissionChangedListener;

    /**
     * Holds only the most recently registered callback, so just one client receives events; doStop
     * clears it only if the service had become ready.
     */
    private RpcCallback<NewMessageEvent> newMessageCallback;
    private RpcCallback<MessageDeliveredEvent> messageDeliveredCallback;

    public SmsService(final Context context, final PermissionManager permissionManager, final Looper looper) {
        // Created once and kept because each evaluation of a method reference makes a new object,
        // and removeListener in doStop needs the same instance that addListener received.
        this.permissionChangedListener = this::onPermissionChanged;
        this.context = context;
        // Passing this registers the service as the event listener, so the layer's events arrive
        // in onNewSmsEvent and onDeliveryReport.
        this.smsManager = new SmsMmsService(this.context, this, true, new SmsMmsProvider());
        this.handler = new Handler(looper);
        this.ready = false;
        this.permissionRequested = false;
        this.permissionManager = permissionManager;
    }

    @Override
    public void start(final StartCallback done) {
        // The caller's callback is not run here; it runs later from the permission continuation.
        this.handler.post(() -> this.doStart(done));
    }

    private void doStart(final StartCallback done) {
        Logger.d(TAG, "start");
        if (!this.permissionRequested) {
            this.permissionManager.addListener(this.permissionChangedListener, PermissionManager.PermissionPriority.High);
            this.permissionRequested = true;
        }
        // done runs in every outcome: at once if already ready, otherwise after the permission
        // result, whether it was granted, denied or stale.
        this.ensurePermissionsThen(done::done);
    }

    @Override
    public void stop() {
        this.handler.post(() -> this.doStop());
    }

    private void doStop() {
        Logger.d(TAG, "stop");
        // Clearing the token first makes any permission check still in flight see a mismatch and
        // skip starting the layer.
        this.pendingStartToken = null;
        if (this.permissionRequested) {
            this.permissionManager.removeListener(this.permissionChangedListener);
            this.permissionRequested = false;
        }
        // If the layer never started, there is nothing to stop, and the event callbacks are left
        // as they are.
        if (!this.ready) {
            return;
        }
        this.smsManager.stop();
        // After a stop and a later start, clients must register their event callbacks again.
        this.newMessageCallback = null;
        this.messageDeliveredCallback = null;
        this.ready = false;
    }

    private void ensurePermissionsThen(final Runnable continuation) {
        // A fresh token lets a later permission result detect that the service was stopped meanwhile.
        this.pendingStartToken = new Object();
        final Object token = this.pendingStartToken;
        // When already ready, no permission check is made and the continuation runs at once,
        // although the token is still replaced.
        if (!this.ready) {
            PermissionUtils.checkPermissions(this.permissionManager, Feature.Sms, (permissionGranted) -> this.onPermissionResult(continuation, token, permissionGranted));
        } else {
            continuation.run();
        }
    }

    /**
     * Every branch runs the continuation, so the start or permission-change completion is never
     * left pending, whatever the outcome.
     */
    private void onPermissionResult(Runnable continuation, Object token, boolean permissionGranted) {
        if (!permissionGranted) {
            Logger.w(TAG, "sms mandatory permissions are not granted, not starting.");
            continuation.run();
            return;
        }
        // Compares by identity. For example, start issues token A and a stop then sets the field
        // to null; when the grant for A arrives, null != A, so the layer stays stopped. A newer
        // start with token B likewise makes the late result for A stale.
        if (this.pendingStartToken != token) {
            Logger.w(TAG, "we are stopped already");
            continuation.run();
            return;
        }
        // The layer is started only here, and ready becomes true only after it has started.
        this.smsManager.start(this.handler);
        this.ready = true;
        continuation.run();
    }

    /**
     * Called by the permission manager for any feature; ids other than Sms are completed at once
     * so that their completion is not held up.
     */
    private void onPermissionChanged(final String id, final PermissionManager.PermissionInfo permissionInfo, final PermissionManager.CompletionCallback done) {
        if (!id.equals(Feature.Sms.name())) {
            done.done();
            return;
        }
        Logger.d(TAG, "changed permission");
        // Resolves to the private start(CompletionCallback) overload, which does not add the
        // listener again.
        this.handler.post(() -> this.start(done));
    }

    /**
     * Re-runs only the permission check and start; the listener is already registered, so it is
     * not added again.
     */
    private void start(final PermissionManager.CompletionCallback done) {
        Logger.d(TAG, "changed permission, attempting to start.");
        this.ensurePermissionsThen(done::done);
    }

    @Override
    public void getDeviceTime(RpcController controller, Empty request, RpcCallback<DeviceTimeResponse> done) {
        // Needs no permissions, so there is no readiness check.
        this.handler.post(() -> this.sendDeviceTime(done));
    }

    /**
     * Replies with the device clock in milliseconds since the Unix epoch, from
     * System.currentTimeMillis.
     */
    private static void sendDeviceTime(RpcCallback<DeviceTimeResponse> done) {
        Logger.d(TAG, "getDeviceTime");
        done.run(DeviceTimeResponse.newBuilder().setTime(System.currentTimeMillis()).build());
    }

    @Override
    public void registerEventOnNewMessage(RpcController controller, Empty request, RpcCallback<NewMessageEvent> done) {
        // A later registration replaces the earlier one, which then stops receiving events without
        // being notified.
        this.handler.post(() -> this.setNewMessageCallback(done));
    }

    private void setNewMessageCallback(RpcCallback<NewMessageEvent> done) {
        Logger.d(TAG, "registerEventOnNewMessage, callback: " + done);
        this.newMessageCallback = done;
    }

    @Override
    public void registerEventOnMessageDelivered(RpcController controller, Empty request, RpcCallback<MessageDeliveredEvent> done) {
        this.handler.post(() -> this.setMessageDeliveredCallback(done));
    }

    private void setMessageDeliveredCallback(RpcCallback<MessageDeliveredEvent> done) {
        Logger.d(TAG, "registerEventOnMessageDelivered, callback: " + done);
        this.messageDeliveredCallback = done;
    }

    @Override
    public void getNumbersToConversationMap(final RpcController controller, final Empty request, RpcCallback<NumbersToConversationMapResponse> done) {
        this.handler.post(() -> this.sendNumbersToConversationMap(controller, done));
    }

    /**
     * Builds one response Pair per entry from the layer, each carrying its list of numbers and the
     * conversation id they map to.
     */
    private void sendNumbersToConversationMap(final RpcController controller, final RpcCallback<NumbersToConversationMapResponse> done) {
        Logger.d(TAG, "getNumbersToConversationMap start");
        // On failure, checkReady has already failed the controller; done is not run on this or any
        // other failure path in this class.
        if (!this.checkReady(controller)) {
            return;
        }
        NumbersToConversationMapResponse.Builder b = NumbersToConversationMapResponse.newBuilder();
        for (Pair<List<String>, String> item : this.smsManager.getClearNumbersToConversationIds()) {
            b.addList(NumbersToConversationMapResponse.Pair.newBuilder().addAllNumbers(item.first).setConversationId(item.second));
        }
        Logger.d(TAG, "getNumbersToConversationMap end");
        done.run(b.build());
    }

    @Override
    public void send(final RpcController controller, final SendRequest request, final RpcCallback<SendResponse> done) {
        this.handler.post(() -> this.sendSms(controller, request, done));
    }

    private void sendSms(final RpcController controller, final SendRequest request, final RpcCallback<SendResponse> done) {
        Logger.d(TAG, "send");
        if (!this.checkReady(controller)) {
            return;
        }
        // Each attachment is a (MIME type, raw bytes) pair for the messaging layer, listed in the
        // same order as the request's images.
        List<Pair<String, byte[]>> attachments = new ArrayList<>();
        for (Image image : request.getImagesList()) {
            String mime = null;
            switch (image.getType()) {
                case BMP:
                    mime = "image/bmp";
                    break;
                case PNG:
                    mime = "image/png";
                    break;
                case JPEG:
                    mime = "image/jpeg";
                    break;
                case GIF:
                    mime = "image/gif";
                    break;
                default:
                    // One image with an unrecognised type fails the whole request before anything
                    // is sent, including attachments that were already converted.
                    controller.setFailed("unknown image type");
                    return;
            }
            attachments.add(new Pair<>(mime, image.getData().toByteArray()));
        }
        // Recipients are joined into one comma-separated string. The result arrives asynchronously
        // through the lambda, with the handle the layer gave the message.
        this.smsManager.sendMessageWithAttachments(Strings.join(request.getSendToList(), ",", false), request.getBody(), request.getMms(), request.getDeliveryReport(), attachments, (handle, result) -> this.onSendResult(done, controller, handle, result));
    }

    /**
     * Only an OK result answers the client with the message handle; any other result fails the
     * controller with the result's string form, and done is not run.
     */
    private static void onSendResult(RpcCallback<SendResponse> done, RpcController controller, String handle, MessagingTypes.SendResult result) {
        if (result == MessagingTypes.SendResult.OK) {
            SendResponse.Builder b = SendResponse.newBuilder();
            b.setHandle(handle);
            done.run(b.build());
        } else {
            controller.setFailed(result.toString());
        }
    }

    @Override
    public void getConversations(final RpcController controller, final ConversationsRequest request, final RpcCallback<ConversationsResponse> done) {
        this.handler.post(() -> this.listConversations(controller, request, done));
    }

    private void listConversations(final RpcController controller, final ConversationsRequest request, final RpcCallback<ConversationsResponse> done) {
        Logger.d(TAG, "getConversations");
        if (!this.checkReady(controller)) {
            return;
        }

        ConversationsResponse.Builder b = ConversationsResponse.newBuilder();
        // Index and maxCount from the request are passed to the layer unchanged for paging; the
        // pair's second element is the status and the first is the page of records.
        final Pair<List<MessagingTypes.ConversationRecord>, MessagingTypes.SendResult> conversations = this.smsManager.getConvoListing(request.getIndex(), request.getMaxCount());
        if(conversations.second != MessagingTypes.SendResult.OK) {
            controller.setFailed(conversations.second.toString());
            return;
        }

        // Copies each conversation record field by field; the group numbers, group names and MMS
        // type lists are copied in order and must not be null.
        for (int i = 0; i < conversations.first.size(); ++i) {
            Conversation.Builder cb = Conversation.newBuilder();
            MessagingTypes.ConversationRecord ci = conversations.first.get(i);
            cb.setBtUci(ci.btUci);
            cb.setDisplayName(ci.displayName);
            cb.setId(ci.id);
            cb.setLastActivity(ci.lastActivity);
            cb.setReadStatus(ci.readStatus);
            cb.setSummary(ci.summary);

            for (String number : ci.groupNumbers) {
                cb.addGroupNumbers(number);
            }
            for (String name : ci.groupNames) {
                cb.addGroupNames(name);
            }
            for (String type : ci.mmsTypeItems) {
                cb.addMmsTypeItems(type);
            }

            b.addConversations(cb);

        }
        done.run(b.build());
    }

    @Override
    public void getMessages(final RpcController controller, final MessagesRequest request, final RpcCallback<MessagesResponse> done) {
        this.handler.post(() -> this.listMessages(controller, request, done));
    }

    private void listMessages(final RpcController controller, final MessagesRequest request, final RpcCallback<MessagesResponse> done) {
        Logger.d(TAG, "getMessages");
        if (!this.checkReady(controller)) {
            return;
        }

        // Pages through one conversation's messages, using the same (records, status) pair
        // convention as the conversation listing.
        final Pair<List<MessagingTypes.MessageRecord>, MessagingTypes.SendResult> messages = this.smsManager.getConversation(request.getConversationId(), request.getIndex(), request.getMaxCount());
        if(messages.second != MessagingTypes.SendResult.OK) {
            controller.setFailed(messages.second.toString());
            return;
        }

        final MessagesResponse.Builder mb = MessagesResponse.newBuilder();

        // Converts the records in the order the layer returned them, so the client sees the
        // layer's message order.
        for (int i = 0; i < messages.first.size(); ++i) {
            mb.addMessages(this.toProtoMessage(messages.first.get(i)));
        }
        done.run(mb.build());
    }

    /**
     * Protobuf setters reject null, so every string field of the record must be non-null here.
     * Unknown enum values are logged and left at the field's default value.
     */
    @NonNull
    private Message.Builder toProtoMessage(final MessagingTypes.MessageRecord mi) {
        Message.Builder mb = Message.newBuilder();
        mb.setSenderName(mi.senderName);
        mb.setSenderNumber(mi.senderNumber);
        mb.setReceiverName(mi.receiverName);
        mb.setReceiverNumber(mi.receiverNumber);
        mb.setText(mi.text);
        mb.setDateTime(mi.dateTime);
        mb.setHandle(mi.handle);
        mb.setHandleInternal(mi.handleInternal);
        mb.setConversationId(mi.conversationId);
        mb.setIncoming(mi.incoming);

        if (mi.status == MessagingTypes.MessageRecord.ReadState.Unread) {
            mb.setStatus(Message.Status.UNREAD);
        } else if (mi.status == MessagingTypes.MessageRecord.ReadState.Read) {
            mb.setStatus(Message.Status.READ);
        } else if (mi.status == MessagingTypes.MessageRecord.ReadState.Queued) {
            mb.setStatus(Message.Status.QUEUED);
        } else if (mi.status == MessagingTypes.MessageRecord.ReadState.Sending) {
            mb.setStatus(Message.Status.SENDING);
        } else if (mi.status == MessagingTypes.MessageRecord.ReadState.Sent) {
            mb.setStatus(Message.Status.SENT);
        } else if (mi.status == MessagingTypes.MessageRecord.ReadState.Failed) {
            mb.setStatus(Message.Status.FAILED);
        } else {
            Logger.w(TAG, "unknown SmsMessage Status enum value " + mi.status);
            mb.clearStatus();
        }

        if (mi.type == MessagingTypes.MessageRecord.MessageKind.Sms) {
            mb.setType(Message.Type.SMS);
        } else if (mi.type == MessagingTypes.MessageRecord.MessageKind.Mms) {
            mb.setType(Message.Type.MMS);
        } else if (mi.type == MessagingTypes.MessageRecord.MessageKind.Email) {
            mb.setType(Message.Type.EMAIL);
        } else if (mi.type == MessagingTypes.MessageRecord.MessageKind.IM) {
            mb.setType(Message.Type.IM);
        } else {
            Logger.w(TAG, "unknown SmsMessage Type enum value " + mi.type);
            mb.clearType();
        }

        // mmsTypeItems and mmsDataItems are iterated directly, so they must not be null, while
        // conversationNumbers below is allowed to be null and then adds nothing.
        for (String type : mi.mmsTypeItems) {
            mb.addMmsTypeItems(type);
        }
        for (String type : mi.mmsDataItems) {
            mb.addMmsDataItems(type);
        }

        mb.setGroupMms(mi.groupMms);

        if (mi.conversationNumbers != null) {
            for (String number : mi.conversationNumbers) {
                mb.addConversationNumbers(number);
            }
        }
        return mb;
    }

    @Override
    public void onNewSmsEvent(final MessagingTypes.MessageRecord mi) {
        // Events that arrive before a callback is registered, or after stop has cleared it, are
        // logged and dropped.
        if (this.newMessageCallback == null) {
            Logger.w(TAG, "onNewSmsEvent() got event without event registered.");
            return;
        }
        final NewMessageEvent.Builder b = NewMessageEvent.newBuilder();
        b.setMessage(this.toProtoMessage(mi));
        this.newMessageCallback.run(b.build());
    }

    @Override
    public void onDeliveryReport(final String handle, final boolean error) {
        if (this.messageDeliveredCallback == null) {
            Logger.w(TAG, "onSmsDelivered() got event without event registered.");
            return;
        }
        final MessageDeliveredEvent.Builder b = MessageDeliveredEvent.newBuilder();
        // The failure flag passes the layer's error boolean through; the handle matches the one
        // returned in SendResponse for that send.
        b.setHandle(handle);
        b.setFailure(error);
        this.messageDeliveredCallback.run(b.build());
    }

    /**
     * Besides failing the call with "not ready.", it asks the permission manager to refresh the
     * Sms feature. The current call is not retried, so the client must call again.
     */
    private boolean checkReady(final RpcController controller) {
        if (!this.ready) {
            Logger.w(TAG, "called while not ready");
            controller.setFailed("not ready.");
            permissionManager.refreshPermissions(Feature.Sms.name());
            return false;
        }
        return true;
    }

    /**
     * A static setup step that registers the Sms feature and its one mandatory permission group
     * with the permission manager; onPermissionChanged compares ids against this same feature
     * name.
     */
    public static void registerPermissions(Context context, final PermissionManager pm, final Looper looper) {
        Logger.d(TAG, "registerPermissions");
        List<PermissionManager.Permission> permissions = new ArrayList<>();
        permissions.add(new PermissionRequestWatcher(context, PermissionId.PhoneStateAndContactsAndSms.name(), PermissionManager.PermissionKind.Mandatory, REQUIRED_PERMISSIONS, looper));
        pm.registerFeature(Feature.Sms.name(), permissions);
    }
}
