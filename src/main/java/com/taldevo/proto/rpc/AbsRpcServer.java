/*
 * Dispatches protobuf RPC requests from subclass-provided connections to registered Service
 * implementations, all on one background HandlerThread. start creates that thread and calls
 * listen, and onConnectionArrived rewires each connection's callbacks so that requests, event
 * registrations, errors and buffering changes are all posted to it. Normal responses are queued
 * per connection and counted against the service's shared RpcServiceQos until flushSendQueue hands
 * them to the connection. Event subscriptions live in mEvents, keyed by the method's full name:
 * the service is called once per event, and each push is fanned out to every live subscriber using
 * that subscriber's original seq.
 */
package com.taldevo.proto.rpc;

import proto.RpcProto.Close;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.Pair;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.Service;
import com.taldevo.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RPC server
 */
public abstract class AbsRpcServer {

    /**
     * Per-service limit of 5 * 1024 * 1024 = 5,242,880 bytes of queued payload; at or above it
     * isSendingAdvised turns false, but this class itself never checks it before queueing.
     */
    private static final long MAX_ADVISED_PENDING_DATA_SERVICE_BYTES = 5 * 1024 * 1024;

    private static final String TAG = AbsRpcServer.class.getSimpleName();

    /**
     * all services publicly exposed
     */
    private final HashMap<String, ServiceState> mServices = new HashMap<>();

    /**
     *  registered client connection states
     */
    private final Set<ConnectionState> mConnections = Collections.synchronizedSet(new HashSet<>());

    /**
     * events the client subscribes to
     */
    private final HashMap<String, List<Pair<ConnectionState, Request>>> mEvents = new HashMap<>();

    /**
     * Pairs a registered service with the single RpcServiceQos shared by all connections, so
     * pending bytes from every client add up in one counter.
     */
    private static class ServiceState {

        final RpcServiceQos qos = new RpcServiceQos(MAX_ADVISED_PENDING_DATA_SERVICE_BYTES);

        final Service service;

        ServiceState(Service service) {
            this.service = service;
        }
    }

    /**
     * Wraps one connection; the object's identity is what mConnections and the mEvents subscriber
     * pairs compare against.
     */
    private static class ConnectionState {
        final AbsConnection connection;

        ConnectionState(AbsConnection connection) {
            this.connection = connection;
        }

        /**
         * FIFO of responses waiting for canSend; it is touched only from runnables posted to the
         * server thread, so the plain ArrayList has no lock.
         */
        final List<PendingResponse> responseSendQueue = new ArrayList<>();
    }

    /**
     * Keeps the qos and byte count so the exact amount added on enqueue is subtracted once, either
     * when sent or when the connection is forgotten.
     */
    private class PendingResponse {
        final Response response;
        final RpcServiceQos qos;
        final long payloadByteCount;

        PendingResponse(Response response, RpcServiceQos qos, long payloadByteCount) {
            this.response = response;
            this.qos = qos;
            this.payloadByteCount = payloadByteCount;
        }
    }

    /**
     * register a service on the server so it can be accessible
     */
    public IRpcServiceQos registerService(final Service service) {
        // The key is the full descriptor name lowercased, so two services whose names differ only
        // in case collide and the second one throws; the returned qos lets callers watch pending
        // bytes.
        synchronized (mServices) {
            final String serviceName = service.getDescriptorForType().getFullName().toLowerCase();
            if (mServices.containsKey(serviceName)) {
                throw new RuntimeException("You cannot register the same service twice, service: " + serviceName);
            }
            ServiceState state = new ServiceState(service);
            mServices.put(serviceName, state);
            return state.qos;
        }
    }

    private ServiceState getRegisteredServiceState(String serviceName) {
        synchronized (mServices) {
            return mServices.get(serviceName);
        }
    }

    //region background thread
    private HandlerThread mHandlerThread;

    private Handler mHandler;

    /**
     * Once stop has nulled mHandler, posted work is dropped; the handler is read once so the null
     * check and the post use the same value.
     */
    private void post(Runnable runnable) {
        Handler handler = mHandler;
        if (null == handler) {
            // we've already stopped
            return;
        }

        handler.post(runnable);
    }
    // endregion

    /**
     * start listening for clients
     */
    public void start() {

        // The thread is started before getLooper, which waits for its looper; listen runs last, so
        // connections that arrive already have a handler to post to.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        listen();
    }

    /**
     * Does nothing unless start has run and stop has not; quitSafely lets runnables already due
     * finish, and connections are then closed from the calling thread, not the server thread.
     */
    public void stop(Close.CloseReason closeReason) {
        if (null != mHandler) {

            stopListening();
            mHandlerThread.quitSafely();
            mHandler = null;

            // Iterating a synchronizedSet requires holding its lock; close sends a CLOSED packet
            // to each connection that is not already dead.
            synchronized (mConnections) {
                for (ConnectionState state : mConnections) {
                    state.connection.close(closeReason);
                }

                mConnections.clear();
            }
        }
    }

    // region implement by subclass
    protected abstract void listen();
    protected abstract void stopListening();
    // endregion

    /**
     * callback when a client connects to the server.
     * The connection is registered on the server thread, then onListeningStarted is run.
     */
    protected void onConnectionArrived(final AbsConnection connection, final Runnable onListeningStarted)
    {
        // Every callback only posts, so handler logic never runs on the connection's own thread;
        // wiring and registration in mConnections both finish before onListeningStarted is run.
        post(() -> {
            final ConnectionState state = new ConnectionState(connection);

            state.connection.onRequest = (r) -> post(() -> handleRequest(state, r));
            state.connection.onEventRegistration = (r) -> post(() -> handleEventRegistration(state, r));
            // The error handlers capture the connection rather than the state, because forget
            // finds the state by comparing connection identity.
            state.connection.onConnectionError = (e) -> post(() -> handleConnectionError(connection, e));
            state.connection.onProtocolParsingError = (e) -> post(() -> handleConnectionProtocolParsingError(connection, e));
            state.connection.onRpcError = (e, r) -> post(() -> handleConnectionRpcError(connection, e, r));
            state.connection.onBufferingChanged = () -> post(() -> flushSendQueue(state));

            mConnections.add(state);

            onListeningStarted.run();
        });
    }

    /**
     * Resolves service and method from the request's method name, parses the payload with that
     * method's request prototype, then calls the service. A lookup or parse failure is answered at
     * once with success false and the request's seq.
     */
    private void handleRequest(final ConnectionState state, final Request request) {
        try {
            final ServiceState serviceState = fetchServiceStateFromRequest(request);
            final Descriptors.MethodDescriptor currentMethod = fetchMethodDescriptorFromRequest(request, serviceState.service);

            final Message newRequest = serviceState.service
                    .getRequestPrototype(currentMethod)
                    .getParserForType()
                    .parseFrom(request.getPayload());

            final Utils.ServerRpcController controller = Utils.allocateController();

            // Only the first callback that reaches the server thread sends anything; later calls
            // are logged and ignored.
            final AtomicBoolean calledOnce = new AtomicBoolean(false);

            // For methods flagged by Utils.isNoResponse, any callback is logged and nothing is
            // sent.
            final boolean isNotificationAndNotRequest = Utils.isNoResponse(
                    serviceState.service,
                    currentMethod);

            // The service may call this from any thread; posting keeps the checks and queue
            // changes on the server thread, in call order.
            RpcCallback<Message> callback = (response) -> {
                post(() -> {
                    if (isNotificationAndNotRequest) {
                        Logger.warn(TAG, "Response was provided, but without need, seq: " + request.getSeq());
                    } else if (calledOnce.get()) {
                        Logger.warn(TAG, "Callback was already handled, but called again, seq: " + request.getSeq());
                    } else if (!mConnections.contains(state)) {
                        Logger.warn(TAG, "the connection for this specific request is already dead, seq: " + request.getSeq());
                        calledOnce.set(true);
                    } else if (null == response || controller.failed()) {
                        String error = controller.errorText();
                        respondWithError(state.connection, request, error);
                        calledOnce.set(true);
                    } else {
                        final ByteString bytes = response.toByteString();
                        final Response r = Response.newBuilder()
                                .setPayload(bytes)
                                .setSuccess(true)
                                .setSeq(request.getSeq())
                                .build();

                        // Counted before enqueueing: a 2,000-byte payload raises the service's
                        // pending count by 2,000 until flushSendQueue sends it or
                        // releasePendingResponses drops it.
                        serviceState.qos.increasePendingDataSize(bytes.size());
                        state.responseSendQueue.add(new PendingResponse(r, serviceState.qos, bytes.size()));
                        flushSendQueue(state);
                        calledOnce.set(true);
                    }
                });
            };

            controller.setCallback(callback);

            serviceState.service.callMethod(currentMethod, controller, newRequest, callback);
        } catch (RpcException | InvalidProtocolBufferException e) {
            respondWithError(state.connection, request, e.getMessage());
        }
    }

    /**
     * The first registration for a method calls the service once and keeps the callback it passes;
     * later registrations only add a subscriber. A connection that is already subscribed gets an
     * error reply and is not added again.
     */
    private void handleEventRegistration(ConnectionState state, Request request) {
        try {
            final ServiceState serviceState = fetchServiceStateFromRequest(request);
            final Descriptors.MethodDescriptor currentMethod = fetchMethodDescriptorFromRequest(request, serviceState.service);

            // register the event just once
            if (!mEvents.containsKey(currentMethod.getFullName())) {
                // The service is called with a null controller and a null request and keeps the
                // callback; each time it calls back, one handleEventInvoked is posted.
                serviceState.service.callMethod(currentMethod, null, null, (response) -> {
                    post(() -> handleEventInvoked(currentMethod.getFullName(), response, serviceState, currentMethod));
                });

                // so we keep track of the events we registered once (just once!)
                mEvents.put(currentMethod.getFullName(), new ArrayList<>());
            }

            // remember the client's request for this event
            // we need to make sure to respond with the same sequence that was requested (aka request id)
            List<Pair<ConnectionState, Request>> connectionsRequest = mEvents.get(currentMethod.getFullName());
            for (Pair<ConnectionState, Request> connectionRequest : connectionsRequest) {
                // same client cannot call twice
                if (connectionRequest.first == state) {
                    respondWithError(connectionRequest.first.connection, request, "A client cannot register to the same event twice");
                    return;
                }
            }

            // The request is kept so every later push is answered with that subscriber's seq.
            connectionsRequest.add(new Pair<>(state, request));

        } catch (RpcException e) {
            respondWithError(state.connection, request, e.getMessage());
        }
    }

    /**
     * Fans one payload out to all subscribers and prunes dead ones. Example: three subscribers,
     * one dead, 100-byte payload: two responses are queued, the qos rises by 200 and the list
     * shrinks to two. Forgotten connections are dead after close, so they are pruned here on the
     * next push.
     */
    private void handleEventInvoked(String methodcallName, Message response, ServiceState serviceState, Descriptors.MethodDescriptor currentMethod) {
        final List<Pair<ConnectionState, Request>> connectionsRequest = mEvents.get(methodcallName);
        if (connectionsRequest == null) {
            // cleaned up already; a push that was on its way is dropped
            return;
        }
        final Iterator<Pair<ConnectionState, Request>> iterator = connectionsRequest.iterator();
        // Serialized once; every subscriber's response shares the same bytes.
        final ByteString bytes = response.toByteString();
        final long payloadByteSize = bytes.size();
        while (iterator.hasNext()) {
            final Pair<ConnectionState, Request> connectionRequest = iterator.next();
            final ConnectionState connectionState = connectionRequest.first;
            final Request request = connectionRequest.second;

            if (connectionState.connection.isDead()) {
                // remove disconnected
                iterator.remove();
                continue;
            }

            final Response r = Response.newBuilder()
                    .setPayload(bytes)
                    .setSuccess(true)
                    .setSeq(request.getSeq())
                    .build();

            serviceState.qos.increasePendingDataSize(payloadByteSize);
            connectionState.responseSendQueue.add(new PendingResponse(r, serviceState.qos, payloadByteSize));
            flushSendQueue(connectionState);
        }

        // Also reached when every subscriber was dead on this push. The service is called with
        // all-null arguments and the entry is removed, so the next registration calls the service
        // again.
        if (connectionsRequest.size() == 0) {
            // cleanup here.
            serviceState.service.callMethod(currentMethod, null, null, null);
            mEvents.remove(methodcallName);
        }
    }

    private Descriptors.MethodDescriptor fetchMethodDescriptorFromRequest(Request request, Service service) throws RpcException {
        if (null == request.getMethodName()) {
            throw new RpcException("no method name in request seq: " + request.getSeq());
        }
        String methodname = Utils.getMethodNameFromRequest(request);
        final String serviceName = Utils.getServiceNameFromRequest(request);
        final Descriptors.MethodDescriptor currentMethod = service.getDescriptorForType()
                .findMethodByName(methodname);

        // An unknown method becomes an RpcException, which the callers turn into an error reply.
        if (currentMethod == null) {
            throw new RpcException("failed to find method implementation: " + methodname + " service : " + serviceName + " seq:" + request.getSeq() + " orig_method name: " + request.getMethodName());
        }
        return currentMethod;
    }

    private ServiceState fetchServiceStateFromRequest(Request request) throws RpcException {
        if (null == request.getMethodName()) {
            throw new RpcException("no method name in request seq: " + request.getSeq());
        }
        final String serviceName = Utils.getServiceNameFromRequest(request);
        // Lowercased to match the keys built by registerService.
        final ServiceState serviceState = getRegisteredServiceState(serviceName.toLowerCase());

        if (serviceState == null) {
            throw new RpcException("failed to find service implementation service : " + serviceName + " seq:" + request.getSeq() + " orig_method name: " + request.getMethodName());
        }
        return serviceState;
    }

    /**
     * Unlike the other two error handlers, this one keeps the connection open and only replies
     * with an error.
     */
    private void handleConnectionRpcError(AbsConnection connection, Exception e, Request request) {

        Logger.error(TAG, "client rpc failed due to : " + e.getMessage());
        respondWithError(connection, request, e.getMessage());
    }

    private void handleConnectionProtocolParsingError(AbsConnection connection, Exception e) {

        Logger.error(TAG, "client protocol parsing failed due to : " + e.getMessage());

        // A packet that cannot be parsed ends the connection.
        forget(connection);
    }

    private void handleConnectionError(AbsConnection connection, Exception e) {

        Logger.error(TAG, "client connection failed due to : " + e.getMessage());

        forget(connection);
    }

    /** Closes the connection with ERROR and drops its state, releasing its queued responses. */
    private void forget(AbsConnection connection) {
        // Closing first marks the connection dead even when the CLOSED send fails;
        // handleEventInvoked relies on that to drop its subscriptions.
        connection.close(Close.CloseReason.ERROR);
        synchronized (mConnections) {
            Iterator<ConnectionState> iterator = mConnections.iterator();
            while (iterator.hasNext()) {
                final ConnectionState next = iterator.next();
                if (next.connection == connection) {
                    // Without this, the shared qos would stay raised by responses that will never
                    // be sent.
                    releasePendingResponses(next);
                    iterator.remove();
                }
            }
        }
    }

    private static void releasePendingResponses(final ConnectionState state) {
        for (PendingResponse pendingResponse : state.responseSendQueue) {
            pendingResponse.qos.decreasePendingDataSize(pendingResponse.payloadByteCount);
        }
        state.responseSendQueue.clear();
    }

    /**
     * Goes straight to sendResponse, skipping the queue, the qos and canSend; if the send fails,
     * the connection marks itself dead and reports the error through onConnectionError.
     */
    private static void respondWithError(AbsConnection connection, final Request request, final String errorText) {
        Logger.error(TAG, "client request failed due to : " + errorText);
        connection.sendResponse(Response.newBuilder()
                .setError(errorText)
                .setSuccess(false)
                .setSeq(request.getSeq())
                .build());
    }

    /**
     * Sends the queue head first and stops as soon as canSend is false; onBufferingChanged posts
     * this method again later. The head's bytes are released once sendResponse returns, and
     * sendResponse returns whether or not the send succeeded.
     */
    private void flushSendQueue(final ConnectionState state) {
        // as long as the connection can send and we have data to send.
        while (state.connection.canSend() && state.responseSendQueue.size() > 0) {
            final PendingResponse pendingResponse = state.responseSendQueue.get(0);
            state.connection.sendResponse(pendingResponse.response);

            pendingResponse.qos.decreasePendingDataSize(pendingResponse.payloadByteCount);
            state.responseSendQueue.remove(0);
        }
    }
}
