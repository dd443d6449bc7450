/*
 * Defines the Permissions RPC service with four methods and exposes it in four forms: an abstract
 * asynchronous Service, adapters that wrap an Interface or a BlockingInterface implementation, and
 * client stubs that send calls over an RpcChannel or a BlockingRpcChannel. Every form identifies a
 * method by its index in the service descriptor that PermissionsProtos supplies. Index 0 is
 * getRequiredPermissions, 1 is askPermission, 2 is refreshPermission and 3 is
 * registerEventOnPermissionStateChanged. Each switch, each prototype table and each stub call
 * hard-codes this order, so they must all stay in step with the descriptor.
 */
package com.taldevo.proto.rpc.services.permissions;

import com.google.protobuf.BlockingRpcChannel;
import com.google.protobuf.BlockingService;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcChannel;
import com.google.protobuf.RpcController;
import com.google.protobuf.RpcUtil;
import com.google.protobuf.Service;
import com.taldevo.proto.rpc.services.common.Empty;

/**
 * Protobuf service {@code com.taldevo.proto.rpc.services.permissions.Permissions}
 */
public abstract class Permissions
        implements Service {
    /**
     * Protected, so instances come only from subclasses, as newReflectiveService and Stub create
     * them.
     */
    protected Permissions() {
    }

    /**
     * Asynchronous contract: each method delivers its response through done instead of returning
     * it. Stub implements this too, so the same caller code can target a local implementation or a
     * remote channel.
     */
    public interface Interface {
        /**
         * <code>rpc getRequiredPermissions(.common.Empty) returns (.permissions.RequiredPermissionsResponse);</code>
         */
        public abstract void getRequiredPermissions(
                RpcController controller,
                Empty request,
                RpcCallback<RequiredPermissionsResponse> done
        );

        /**
         * <code>rpc askPermission(.permissions.AskPermissionRequest) returns (.common.Empty);</code>
         */
        public abstract void askPermission(
                RpcController controller,
                AskPermissionRequest request,
                RpcCallback<Empty> done
        );

        /**
         * <code>rpc refreshPermission(.permissions.RefreshPermissionRequest) returns (.common.Empty);</code>
         */
        public abstract void refreshPermission(
                RpcController controller,
                RefreshPermissionRequest request,
                RpcCallback<Empty> done
        );

        /**
         * <code>rpc registerEventOnPermissionStateChanged(.common.Empty) returns (.permissions.PermissionChangedEvent);</code>
         */
        public abstract void registerEventOnPermissionStateChanged(
                RpcController controller,
                Empty request,
                RpcCallback<PermissionChangedEvent> done
        );
    }

    /**
     * The returned object is a Permissions whose overrides pass their arguments unchanged to impl.
     * The inherited final callMethod therefore routes descriptor-based calls into impl. For
     * example, callMethod with the method at index 1 casts the request to AskPermissionRequest and
     * reaches impl.askPermission.
     */
    public static Service newReflectiveService(
            final Interface impl
    ) {
        // The anonymous subclass holds no state of its own beyond the captured impl.
        return new Permissions() {
            @Override
            public void getRequiredPermissions(
                    RpcController controller,
                    Empty request,
                    RpcCallback<RequiredPermissionsResponse> done
            ) {
                // Nothing here calls done, so impl alone decides whether and when a response is
                // delivered.
                impl.getRequiredPermissions(controller, request, done);
            }

            @Override
            public void askPermission(
                    RpcController controller,
                    AskPermissionRequest request,
                    RpcCallback<Empty> done
            ) {
                impl.askPermission(controller, request, done);
            }

            @Override
            public void refreshPermission(
                    RpcController controller,
                    RefreshPermissionRequest request,
                    RpcCallback<Empty> done
            ) {
                impl.refreshPermission(controller, request, done);
            }

            @Override
            public void registerEventOnPermissionStateChanged(
                    RpcController controller,
                    Empty request,
                    RpcCallback<PermissionChangedEvent> done
            ) {
                impl.registerEventOnPermissionStateChanged(controller, request, done);
            }

        };
    }

    /**
     * Adapts a synchronous implementation to BlockingService. The method index selects the call,
     * and the response is returned directly instead of through a callback.
     */
    public static BlockingService newReflectiveBlockingService(
            final BlockingInterface impl
    ) {
        return new BlockingService() {

            // Reports the same descriptor as the abstract service, so method descriptors taken
            // from it pass the checks below.
            public final Descriptors.ServiceDescriptor
            getDescriptorForType() {
                return Permissions.getDescriptor();
            }

            public final Message callBlockingMethod(
                    Descriptors.MethodDescriptor method,
                    RpcController controller,
                    Message request
            ) throws com.google.protobuf.ServiceException {
                // The != is a reference comparison, so a method descriptor from a separately built
                // copy of an identical service definition is rejected too.
                if (method.getService() != Permissions.getDescriptor()) {
                    throw new java.lang.IllegalArgumentException(
                            "Service.callBlockingMethod() given method descriptor for wrong " +
                                    "service type."
                    );
                }
                // The request is cast to the type that this index expects. A mismatched message,
                // such as an Empty passed with the index-1 descriptor, fails with
                // ClassCastException.
                switch (method.getIndex()) {
                    case 0:
                        return impl.getRequiredPermissions(
                                controller,
                                (Empty) request
                        );
                    case 1:
                        return impl.askPermission(
                                controller,
                                (AskPermissionRequest) request
                        );
                    case 2:
                        return impl.refreshPermission(
                                controller,
                                (RefreshPermissionRequest) request
                        );
                    case 3:
                        return impl.registerEventOnPermissionStateChanged(
                                controller,
                                (Empty) request
                        );
                    // Reached only if the service descriptor holds a method beyond the four
                    // handled here.
                    default:
                        throw new java.lang.AssertionError("Can't get here.");
                }
            }

            // Returns a default instance of each method's request type, which callers can use as a
            // template to create or parse requests. Indices 0 and 3 both take Empty.
            public final Message getRequestPrototype(
                    Descriptors.MethodDescriptor method
            ) {
                if (method.getService() != Permissions.getDescriptor()) {
                    throw new java.lang.IllegalArgumentException(
                            "Service.getRequestPrototype() given method " +
                                    "descriptor for wrong service type."
                    );
                }
                switch (method.getIndex()) {
                    case 0:
                        return Empty.getDefaultInstance();
                    case 1:
                        return AskPermissionRequest.getDefaultInstance();
                    case 2:
                        return RefreshPermissionRequest.getDefaultInstance();
                    case 3:
                        return Empty.getDefaultInstance();
                    default:
                        throw new java.lang.AssertionError("Can't get here.");
                }
            }

            // Indices 1 and 2 both answer with Empty. This table must match the prototypes that
            // the stubs pass to their channels.
            public final Message getResponsePrototype(
                    Descriptors.MethodDescriptor method
            ) {
                if (method.getService() != Permissions.getDescriptor()) {
                    throw new java.lang.IllegalArgumentException(
                            "Service.getResponsePrototype() given method " +
                                    "descriptor for wrong service type."
                    );
                }
                switch (method.getIndex()) {
                    case 0:
                        return RequiredPermissionsResponse.getDefaultInstance();
                    case 1:
                        return Empty.getDefaultInstance();
                    case 2:
                        return Empty.getDefaultInstance();
                    case 3:
                        return PermissionChangedEvent.getDefaultInstance();
                    default:
                        throw new java.lang.AssertionError("Can't get here.");
                }
            }

        };
    }

    /**
     * <code>rpc getRequiredPermissions(.common.Empty) returns (.permissions.RequiredPermissionsResponse);</code>
     */
    public abstract void getRequiredPermissions(
            RpcController controller,
            Empty request,
            RpcCallback<RequiredPermissionsResponse> done
    );

    /**
     * <code>rpc askPermission(.permissions.AskPermissionRequest) returns (.common.Empty);</code>
     */
    public abstract void askPermission(
            RpcController controller,
            AskPermissionRequest request,
            RpcCallback<Empty> done
    );

    /**
     * <code>rpc refreshPermission(.permissions.RefreshPermissionRequest) returns (.common.Empty);</code>
     */
    public abstract void refreshPermission(
            RpcController controller,
            RefreshPermissionRequest request,
            RpcCallback<Empty> done
    );

    /**
     * <code>rpc registerEventOnPermissionStateChanged(.common.Empty) returns (.permissions.PermissionChangedEvent);</code>
     */
    public abstract void registerEventOnPermissionStateChanged(
            RpcController controller,
            Empty request,
            RpcCallback<PermissionChangedEvent> done
    );

    /**
     * Takes the first service in the file descriptor held by PermissionsProtos. The first call
     * also triggers that class's static initialization. The identity checks throughout this file
     * depend on this returning the same descriptor object on every call.
     */
    public static final
    Descriptors.ServiceDescriptor
    getDescriptor() {
        return PermissionsProtos.getDescriptor().getServices().get(0);
    }

    /**
     * Final, so no subclass can report a different service than the one the dispatch below
     * assumes.
     */
    public final Descriptors.ServiceDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    /**
     * Asynchronous dispatch entry point. specializeCallback narrows the untyped done to the
     * response type of the chosen method, so implementations call back with typed messages.
     */
    public final void callMethod(
            Descriptors.MethodDescriptor method,
            RpcController controller,
            Message request,
            RpcCallback<Message> done
    ) {
        // As in the blocking adapter, only a method descriptor object taken from this exact
        // service descriptor is accepted.
        if (method.getService() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "Service.callMethod() given method descriptor for wrong " +
                            "service type."
            );
        }
        switch (method.getIndex()) {
            case 0:
                this.getRequiredPermissions(
                        controller,
                        (Empty) request,
                        RpcUtil.<RequiredPermissionsResponse>specializeCallback(
                                done
                        )
                );
                // Each return stops fall-through. Without it, a call to index 0 would also run
                // askPermission with an Empty cast to AskPermissionRequest and fail with
                // ClassCastException.
                return;
            case 1:
                this.askPermission(
                        controller,
                        (AskPermissionRequest) request,
                        RpcUtil.<Empty>specializeCallback(
                                done
                        )
                );
                return;
            case 2:
                this.refreshPermission(
                        controller,
                        (RefreshPermissionRequest) request,
                        RpcUtil.<Empty>specializeCallback(
                                done
                        )
                );
                return;
            case 3:
                this.registerEventOnPermissionStateChanged(
                        controller,
                        (Empty) request,
                        RpcUtil.<PermissionChangedEvent>specializeCallback(
                                done
                        )
                );
                return;
            default:
                // Reached only if the descriptor has a method index other than 0 to 3.
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    /**
     * Same mapping as the blocking adapter's copy; a change to one must be made to the other.
     */
    public final Message getRequestPrototype(
            Descriptors.MethodDescriptor method
    ) {
        if (method.getService() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "Service.getRequestPrototype() given method " +
                            "descriptor for wrong service type."
            );
        }
        switch (method.getIndex()) {
            case 0:
                return Empty.getDefaultInstance();
            case 1:
                return AskPermissionRequest.getDefaultInstance();
            case 2:
                return RefreshPermissionRequest.getDefaultInstance();
            case 3:
                return Empty.getDefaultInstance();
            default:
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    /**
     * Same response mapping as the blocking adapter; both must agree with the stubs' response
     * prototypes.
     */
    public final Message getResponsePrototype(
            Descriptors.MethodDescriptor method
    ) {
        if (method.getService() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "Service.getResponsePrototype() given method " +
                            "descriptor for wrong service type."
            );
        }
        switch (method.getIndex()) {
            case 0:
                return RequiredPermissionsResponse.getDefaultInstance();
            case 1:
                return Empty.getDefaultInstance();
            case 2:
                return Empty.getDefaultInstance();
            case 3:
                return PermissionChangedEvent.getDefaultInstance();
            default:
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    /**
     * Creates an asynchronous client; each call is sent through channel and its response arrives
     * in the caller's callback.
     */
    public static Stub newStub(
            RpcChannel channel
    ) {
        return new Stub(channel);
    }

    /**
     * Because Stub is itself a Permissions, it can be handed anywhere a Service is expected. Its
     * callMethod dispatches to the overrides below, which forward to the channel.
     */
    public static final class Stub extends Permissions
            implements Interface {
        private Stub(RpcChannel channel) {
            this.channel = channel;
        }

        /**
         * Set once in the constructor; all four calls go through it.
         */
        private final RpcChannel channel;

        /**
         * Exposes the channel, for example so another stub can share the same connection.
         */
        public RpcChannel getChannel() {
            return channel;
        }

        public void getRequiredPermissions(
                RpcController controller,
                Empty request,
                RpcCallback<RequiredPermissionsResponse> done
        ) {
            // Sends the method at index 0 with RequiredPermissionsResponse as the response
            // prototype, which tells the channel what type to produce. generalizeCallback wraps
            // the typed done as the RpcCallback<Message> that RpcChannel.callMethod accepts.
            channel.callMethod(
                    getDescriptor().getMethods().get(0),
                    controller,
                    request,
                    RequiredPermissionsResponse.getDefaultInstance(),
                    RpcUtil.generalizeCallback(
                            done,
                            RequiredPermissionsResponse.class,
                            RequiredPermissionsResponse.getDefaultInstance()
                    )
            );
        }

        public void askPermission(
                RpcController controller,
                AskPermissionRequest request,
                RpcCallback<Empty> done
        ) {
            // Same pattern for index 1, whose response type is Empty.
            channel.callMethod(
                    getDescriptor().getMethods().get(1),
                    controller,
                    request,
                    Empty.getDefaultInstance(),
                    RpcUtil.generalizeCallback(
                            done,
                            Empty.class,
                            Empty.getDefaultInstance()
                    )
            );
        }

        public void refreshPermission(
                RpcController controller,
                RefreshPermissionRequest request,
                RpcCallback<Empty> done
        ) {
            // Same pattern for index 2, whose response type is Empty.
            channel.callMethod(
                    getDescriptor().getMethods().get(2),
                    controller,
                    request,
                    Empty.getDefaultInstance(),
                    RpcUtil.generalizeCallback(
                            done,
                            Empty.class,
                            Empty.getDefaultInstance()
                    )
            );
        }

        public void registerEventOnPermissionStateChanged(
                RpcController controller,
                Empty request,
                RpcCallback<PermissionChangedEvent> done
        ) {
            // Same pattern for index 3, whose response type is PermissionChangedEvent.
            channel.callMethod(
                    getDescriptor().getMethods().get(3),
                    controller,
                    request,
                    PermissionChangedEvent.getDefaultInstance(),
                    RpcUtil.generalizeCallback(
                            done,
                            PermissionChangedEvent.class,
                            PermissionChangedEvent.getDefaultInstance()
                    )
            );
        }
    }

    /**
     * The declared return type is the interface, so callers never depend on the private
     * BlockingStub class.
     */
    public static BlockingInterface newBlockingStub(
            BlockingRpcChannel channel
    ) {
        return new BlockingStub(channel);
    }

    /**
     * Synchronous counterpart of Interface: each method returns the response or throws
     * ServiceException, and it is implemented both by BlockingStub and by user code passed to
     * newReflectiveBlockingService.
     */
    public interface BlockingInterface {
        public RequiredPermissionsResponse getRequiredPermissions(
                RpcController controller,
                Empty request
        ) throws com.google.protobuf.ServiceException;

        public Empty askPermission(
                RpcController controller,
                AskPermissionRequest request
        ) throws com.google.protobuf.ServiceException;

        public Empty refreshPermission(
                RpcController controller,
                RefreshPermissionRequest request
        ) throws com.google.protobuf.ServiceException;

        public PermissionChangedEvent registerEventOnPermissionStateChanged(
                RpcController controller,
                Empty request
        ) throws com.google.protobuf.ServiceException;
    }

    /**
     * Holds only a channel; each method picks the descriptor by index and casts the channel's
     * reply.
     */
    private static final class BlockingStub implements BlockingInterface {
        private BlockingStub(BlockingRpcChannel channel) {
            this.channel = channel;
        }

        /**
         * Set once in the constructor; every blocking call goes through it.
         */
        private final BlockingRpcChannel channel;

        public RequiredPermissionsResponse getRequiredPermissions(
                RpcController controller,
                Empty request
        ) throws com.google.protobuf.ServiceException {
            // The cast relies on the channel returning a message of the prototype's type; any
            // other type fails with ClassCastException.
            return (RequiredPermissionsResponse) channel.callBlockingMethod(
                    getDescriptor().getMethods().get(0),
                    controller,
                    request,
                    RequiredPermissionsResponse.getDefaultInstance()
            );
        }

        public Empty askPermission(
                RpcController controller,
                AskPermissionRequest request
        ) throws com.google.protobuf.ServiceException {
            // Index 1; the reply is cast to Empty.
            return (Empty) channel.callBlockingMethod(
                    getDescriptor().getMethods().get(1),
                    controller,
                    request,
                    Empty.getDefaultInstance()
            );
        }

        public Empty refreshPermission(
                RpcController controller,
                RefreshPermissionRequest request
        ) throws com.google.protobuf.ServiceException {
            // Index 2; the reply is cast to Empty.
            return (Empty) channel.callBlockingMethod(
                    getDescriptor().getMethods().get(2),
                    controller,
                    request,
                    Empty.getDefaultInstance()
            );
        }

        public PermissionChangedEvent registerEventOnPermissionStateChanged(
                RpcController controller,
                Empty request
        ) throws com.google.protobuf.ServiceException {
            // Index 3; the reply is cast to PermissionChangedEvent.
            return (PermissionChangedEvent) channel.callBlockingMethod(
                    getDescriptor().getMethods().get(3),
                    controller,
                    request,
                    PermissionChangedEvent.getDefaultInstance()
            );
        }

    }
}
