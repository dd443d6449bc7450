/*
 * Defines a seven-call phonebook RPC service on the protobuf generic service API, in server and
 * client forms. Every dispatch path maps a method descriptor to one call by its index, 0 through
 * 6. The switch cases, both prototype tables and the stubs' getMethods().get(n) lookups must
 * therefore all follow the method order of the service descriptor that getDescriptor returns. On
 * the server side, a factory wraps a callback-style Interface or a BlockingInterface
 * implementation into a Service or BlockingService, which casts the generic request and forwards
 * it. On the client side, Stub and BlockingStub turn each typed call into a channel call carrying
 * the method descriptor and a default response instance as prototype.
 */
package com.taldevo.proto.rpc.services.phonebook;

import com.google.protobuf.BlockingRpcChannel;
import com.google.protobuf.BlockingService;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcChannel;
import com.google.protobuf.RpcController;
import com.google.protobuf.RpcUtil;
import com.google.protobuf.Service;
import com.google.protobuf.ServiceException;
import com.taldevo.proto.rpc.services.common.Empty;

/**
 * Abstract base that both dispatches and defines the contract: its final callMethod and prototype
 * methods route by method index to the seven abstract typed methods. A subclass such as Stub, or
 * the anonymous class from newReflectiveService, must supply those methods.
 */
public abstract class Phonebook
    implements Service {
    /**
     * Protected, so instances only come from subclasses; outside callers get one through
     * newReflectiveService or newStub.
     */
    protected Phonebook() {}

    /**
     * Callback-style contract for the seven calls. Each method hands its result to done rather
     * than returning it, so an implementation may answer later; Stub implements it by sending the
     * call over a channel.
     */
    public interface Interface {
        /**
         * <code>rpc launchAccountContactKind(.LaunchAccountContactKindRequest) returns (.Empty);</code>
         */
        public abstract void launchAccountContactKind(
            RpcController controller,
            LaunchAccountContactKindRequest request,
            RpcCallback<Empty> done);

        /**
         * <code>rpc getAccountMimeTypeIcon(.AccountsMimeTypeIconRequest) returns (.AccountsMimeTypeIconResponse);</code>
         */
        public abstract void getAccountMimeTypeIcon(
            RpcController controller,
            AccountsMimeTypeIconRequest request,
            RpcCallback<AccountsMimeTypeIconResponse> done);

        /**
         * <code>rpc getContactAccounts(.ContactAccountsRequest) returns (.ContactAccountsResponse);</code>
         */
        public abstract void getContactAccounts(
            RpcController controller,
            ContactAccountsRequest request,
            RpcCallback<ContactAccountsResponse> done);

        /**
         * <code>rpc getContacts(.Empty) returns (.ContactsResponse);</code>
         */
        public abstract void getContacts(
            RpcController controller,
            Empty request,
            RpcCallback<ContactsResponse> done);

        /**
         * <code>rpc getThumbnails(.ContactsThumbnailsRequest) returns (.ContactsThumbnailsResponse);</code>
         */
        public abstract void getThumbnails(
            RpcController controller,
            ContactsThumbnailsRequest request,
            RpcCallback<ContactsThumbnailsResponse> done);

        /**
         * <code>rpc getPhoto(.ContactPhotoRequest) returns (.ContactPhotoResponse);</code>
         */
        public abstract void getPhoto(
            RpcController controller,
            ContactPhotoRequest request,
            RpcCallback<ContactPhotoResponse> done);

        /**
         * <code>rpc registerEventOnContactChanged(.Empty) returns (.ContactChangedEvent);</code>
         */
        public abstract void registerEventOnContactChanged(
            RpcController controller,
            Empty request,
            RpcCallback<ContactChangedEvent> done);
    }

    /**
     * Adapts a plain Interface implementation into a Service, so generic callMethod dispatch
     * inherited from Phonebook ends in impl. For example, a descriptor with index 5 has its
     * request cast to ContactPhotoRequest by callMethod and then reaches impl.getPhoto unchanged.
     */
    public static Service newReflectiveService(
        final Interface impl) {
        // The anonymous subclass inherits the index switch, the descriptor check and both
        // prototype tables; it only supplies the seven abstract methods, each passing controller,
        // request and callback straight through.
        return new Phonebook() {
            @Override
            public void launchAccountContactKind(
                RpcController controller,
                LaunchAccountContactKindRequest request,
                RpcCallback<Empty> done) {
                // The controller and done callback the caller gave are the same objects impl
                // receives, so impl is the one that must complete done.
                impl.launchAccountContactKind(controller, request, done);
            }

            @Override
            public void getAccountMimeTypeIcon(
                RpcController controller,
                AccountsMimeTypeIconRequest request,
                RpcCallback<AccountsMimeTypeIconResponse> done) {
                impl.getAccountMimeTypeIcon(controller, request, done);
            }

            @Override
            public void getContactAccounts(
                RpcController controller,
                ContactAccountsRequest request,
                RpcCallback<ContactAccountsResponse> done) {
                impl.getContactAccounts(controller, request, done);
            }

            @Override
            public void getContacts(
                RpcController controller,
                Empty request,
                RpcCallback<ContactsResponse> done) {
                impl.getContacts(controller, request, done);
            }

            @Override
            public void getThumbnails(
                RpcController controller,
                ContactsThumbnailsRequest request,
                RpcCallback<ContactsThumbnailsResponse> done) {
                impl.getThumbnails(controller, request, done);
            }

            @Override
            public void getPhoto(
                RpcController controller,
                ContactPhotoRequest request,
                RpcCallback<ContactPhotoResponse> done) {
                impl.getPhoto(controller, request, done);
            }

            @Override
            public void registerEventOnContactChanged(
                RpcController controller,
                Empty request,
                RpcCallback<ContactChangedEvent> done) {
                // No event is produced here; whether and how often done runs for this call is left
                // entirely to impl.
                impl.registerEventOnContactChanged(controller, request, done);
            }
        };
    }

    /**
     * Blocking counterpart of newReflectiveService: wraps a BlockingInterface so
     * callBlockingMethod returns the response directly instead of through a callback. Any
     * ServiceException thrown by impl propagates to the caller.
     */
    public static BlockingService newReflectiveBlockingService(
        final BlockingInterface impl) {
        // Implements BlockingService directly rather than extending Phonebook, so the descriptor
        // check and both prototype tables are repeated here and must stay in step with
        // Phonebook's.
        return new BlockingService() {
            @Override
            public final Descriptors.ServiceDescriptor getDescriptorForType() {
                // Returns the same descriptor object as Phonebook's own getDescriptorForType, so
                // both wrappers advertise one service.
                return Phonebook.getDescriptor();
            }

            // Called with a request that has already been parsed; the returned message is the
            // response of the call selected by the method's index.
            @Override
            public final Message callBlockingMethod(
                Descriptors.MethodDescriptor method,
                RpcController controller,
                Message request)
                throws ServiceException {
                // Compares descriptors by reference, so a method descriptor from any other
                // descriptor object is rejected, even one with the same service name.
                if (method.getService() != Phonebook.getDescriptor()) {
                    throw new IllegalArgumentException(
                        "Service.callBlockingMethod() given method descriptor for wrong "
                            + "service type.");
                }
                // The index is the method's position in the service descriptor; case 0 here must
                // be the same call as getMethods().get(0) in the stubs.
                switch (method.getIndex()) {
                    case 0:
                        // The cast throws ClassCastException if the caller passes a message of
                        // another type; getRequestPrototype names the expected type for each
                        // index.
                        return impl.launchAccountContactKind(
                            controller,
                            (LaunchAccountContactKindRequest) request);
                    case 1:
                        return impl.getAccountMimeTypeIcon(
                            controller,
                            (AccountsMimeTypeIconRequest) request);
                    case 2:
                        return impl.getContactAccounts(
                            controller,
                            (ContactAccountsRequest) request);
                    // Indexes 3 and 6 both take Empty, so only the index, not the request type,
                    // tells these two calls apart.
                    case 3:
                        return impl.getContacts(
                            controller,
                            (Empty) request);
                    case 4:
                        return impl.getThumbnails(
                            controller,
                            (ContactsThumbnailsRequest) request);
                    case 5:
                        return impl.getPhoto(
                            controller,
                            (ContactPhotoRequest) request);
                    case 6:
                        return impl.registerEventOnContactChanged(
                            controller,
                            (Empty) request);
                    default:
                        // Reached only when the descriptor holds an index with no case here, since
                        // the service check above has already passed.
                        throw new AssertionError("Can't get here.");
                }
            }

            // Gives an empty instance of the request type for a method, for a caller that must
            // build or parse the request before calling callBlockingMethod; its index order
            // matches the casts above.
            @Override
            public final Message getRequestPrototype(
                Descriptors.MethodDescriptor method) {
                if (method.getService() != Phonebook.getDescriptor()) {
                    throw new IllegalArgumentException(
                        "Service.getRequestPrototype() given method "
                            + "descriptor for wrong service type.");
                }
                // Same table as Phonebook.getRequestPrototype, index for index.
                switch (method.getIndex()) {
                    case 0:
                        return LaunchAccountContactKindRequest.getDefaultInstance();
                    case 1:
                        return AccountsMimeTypeIconRequest.getDefaultInstance();
                    case 2:
                        return ContactAccountsRequest.getDefaultInstance();
                    case 3:
                        return Empty.getDefaultInstance();
                    case 4:
                        return ContactsThumbnailsRequest.getDefaultInstance();
                    case 5:
                        return ContactPhotoRequest.getDefaultInstance();
                    case 6:
                        return Empty.getDefaultInstance();
                    default:
                        throw new AssertionError("Can't get here.");
                }
            }

            // Reply counterpart of getRequestPrototype; for example, index 0 answers with Empty
            // although its request type is LaunchAccountContactKindRequest.
            @Override
            public final Message getResponsePrototype(
                Descriptors.MethodDescriptor method) {
                if (method.getService() != Phonebook.getDescriptor()) {
                    throw new IllegalArgumentException(
                        "Service.getResponsePrototype() given method "
                            + "descriptor for wrong service type.");
                }
                switch (method.getIndex()) {
                    case 0:
                        return Empty.getDefaultInstance();
                    case 1:
                        return AccountsMimeTypeIconResponse.getDefaultInstance();
                    case 2:
                        return ContactAccountsResponse.getDefaultInstance();
                    case 3:
                        return ContactsResponse.getDefaultInstance();
                    case 4:
                        return ContactsThumbnailsResponse.getDefaultInstance();
                    case 5:
                        return ContactPhotoResponse.getDefaultInstance();
                    case 6:
                        // Index 6 replies with a ContactChangedEvent message rather than a
                        // response-named type.
                        return ContactChangedEvent.getDefaultInstance();
                    default:
                        throw new AssertionError("Can't get here.");
                }
            }
        };
    }

    /**
     * <code>rpc launchAccountContactKind(.LaunchAccountContactKindRequest) returns (.Empty);</code>
     */
    public abstract void launchAccountContactKind(
        RpcController controller,
        LaunchAccountContactKindRequest request,
        RpcCallback<Empty> done);

    /**
     * <code>rpc getAccountMimeTypeIcon(.AccountsMimeTypeIconRequest) returns (.AccountsMimeTypeIconResponse);</code>
     */
    public abstract void getAccountMimeTypeIcon(
        RpcController controller,
        AccountsMimeTypeIconRequest request,
        RpcCallback<AccountsMimeTypeIconResponse> done);

    /**
     * <code>rpc getContactAccounts(.ContactAccountsRequest) returns (.ContactAccountsResponse);</code>
     */
    public abstract void getContactAccounts(
        RpcController controller,
        ContactAccountsRequest request,
        RpcCallback<ContactAccountsResponse> done);

    /**
     * <code>rpc getContacts(.Empty) returns (.ContactsResponse);</code>
     */
    public abstract void getContacts(
        RpcController controller,
        Empty request,
        RpcCallback<ContactsResponse> done);

    /**
     * <code>rpc getThumbnails(.ContactsThumbnailsRequest) returns (.ContactsThumbnailsResponse);</code>
     */
    public abstract void getThumbnails(
        RpcController controller,
        ContactsThumbnailsRequest request,
        RpcCallback<ContactsThumbnailsResponse> done);

    /**
     * <code>rpc getPhoto(.ContactPhotoRequest) returns (.ContactPhotoResponse);</code>
     */
    public abstract void getPhoto(
        RpcController controller,
        ContactPhotoRequest request,
        RpcCallback<ContactPhotoResponse> done);

    /**
     * <code>rpc registerEventOnContactChanged(.Empty) returns (.ContactChangedEvent);</code>
     */
    public abstract void registerEventOnContactChanged(
        RpcController controller,
        Empty request,
        RpcCallback<ContactChangedEvent> done);

    /**
     * Takes the service as entry 0 of the PhonebookProtos file descriptor's service list, so this
     * service is expected to come first there. Every method index used in this class is relative
     * to the descriptor returned here.
     */
    public static final Descriptors.ServiceDescriptor getDescriptor() {
        return PhonebookProtos.getDescriptor().getServices().get(0);
    }

    /**
     * Final, so a subclass cannot report a descriptor other than the one the dispatch tables
     * assume.
     */
    @Override
    public final Descriptors.ServiceDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    /**
     * Server-side entry point of the generic Service API. It checks that the method belongs to
     * this service, casts the request to the type for that index and narrows done, then calls the
     * matching abstract method on this object.
     */
    @Override
    public final void callMethod(
        Descriptors.MethodDescriptor method,
        RpcController controller,
        Message request,
        RpcCallback<Message> done) {
        // Reference comparison against the shared descriptor, so a descriptor from another service
        // fails here before any cast can throw.
        if (method.getService() != getDescriptor()) {
            throw new IllegalArgumentException(
                "Service.callMethod() given method descriptor for wrong " + "service type.");
        }
        // Worked case: a descriptor with index 2 has its request cast to ContactAccountsRequest
        // and calls getContactAccounts with a callback typed for ContactAccountsResponse.
        switch (method.getIndex()) {
            // On a Stub instance these this-calls reach the stub's overrides, so calling
            // callMethod on a stub forwards the call to its channel.
            case 0:
                // specializeCallback narrows the Message-typed done to the response type the
                // abstract method expects, using an unchecked cast.
                this.launchAccountContactKind(
                    controller,
                    (LaunchAccountContactKindRequest) request,
                    RpcUtil.<
                        Empty>specializeCallback(done));
                // Returns right after dispatch; the result arrives later through done, not as a
                // return value.
                return;
            case 1:
                this.getAccountMimeTypeIcon(
                    controller,
                    (AccountsMimeTypeIconRequest) request,
                    RpcUtil.<
                        AccountsMimeTypeIconResponse>specializeCallback(done));
                return;
            case 2:
                this.getContactAccounts(
                    controller,
                    (ContactAccountsRequest) request,
                    RpcUtil.<
                        ContactAccountsResponse>specializeCallback(done));
                return;
            case 3:
                this.getContacts(
                    controller,
                    (Empty) request,
                    RpcUtil.<
                        ContactsResponse>specializeCallback(done));
                return;
            case 4:
                this.getThumbnails(
                    controller,
                    (ContactsThumbnailsRequest) request,
                    RpcUtil.<
                        ContactsThumbnailsResponse>specializeCallback(done));
                return;
            case 5:
                this.getPhoto(
                    controller,
                    (ContactPhotoRequest) request,
                    RpcUtil.<
                        ContactPhotoResponse>specializeCallback(done));
                return;
            case 6:
                this.registerEventOnContactChanged(
                    controller,
                    (Empty) request,
                    RpcUtil.<
                        ContactChangedEvent>specializeCallback(done));
                return;
            default:
                // Only an index beyond the seven cases gets here.
                throw new AssertionError("Can't get here.");
        }
    }

    /**
     * Lets a server or channel get an empty request of the right type for a method index, for
     * example to parse incoming bytes into. It must agree with the casts in callMethod.
     */
    @Override
    public final Message getRequestPrototype(
        Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
            throw new IllegalArgumentException(
                "Service.getRequestPrototype() given method " + "descriptor for wrong service type.");
        }
        // Cases 3 and 6 both return Empty's default instance, since both calls take an empty
        // request.
        switch (method.getIndex()) {
            case 0:
                return LaunchAccountContactKindRequest.getDefaultInstance();
            case 1:
                return AccountsMimeTypeIconRequest.getDefaultInstance();
            case 2:
                return ContactAccountsRequest.getDefaultInstance();
            case 3:
                return Empty.getDefaultInstance();
            case 4:
                return ContactsThumbnailsRequest.getDefaultInstance();
            case 5:
                return ContactPhotoRequest.getDefaultInstance();
            case 6:
                return Empty.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }

    /**
     * Response counterpart of getRequestPrototype. Stub passes the same default instances to its
     * channel as response prototypes, so both tables must name the same type for each index.
     */
    @Override
    public final Message getResponsePrototype(
        Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
            throw new IllegalArgumentException(
                "Service.getResponsePrototype() given method " + "descriptor for wrong service type.");
        }
        // Case 0 returns Empty, so launchAccountContactKind carries no reply data beyond its
        // completion.
        switch (method.getIndex()) {
            case 0:
                return Empty.getDefaultInstance();
            case 1:
                return AccountsMimeTypeIconResponse.getDefaultInstance();
            case 2:
                return ContactAccountsResponse.getDefaultInstance();
            case 3:
                return ContactsResponse.getDefaultInstance();
            case 4:
                return ContactsThumbnailsResponse.getDefaultInstance();
            case 5:
                return ContactPhotoResponse.getDefaultInstance();
            case 6:
                return ContactChangedEvent.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }

    /**
     * Client factory; the returned Stub sends every call through the channel and runs no service
     * logic itself.
     */
    public static Stub newStub(
        RpcChannel channel) {
        return new Stub(channel);
    }

    /**
     * Client proxy that is both a Phonebook and an Interface, so it can be passed wherever a
     * Service or the callback contract is expected.
     */
    public static final class Stub
        extends Phonebook
        implements Phonebook.Interface {
        /**
         * Set once in the constructor and used by all seven calls; the channel, not the stub,
         * decides when and on which thread callbacks run.
         */
        private final RpcChannel channel;

        private Stub(RpcChannel channel) {
            this.channel = channel;
        }

        /**
         * Returns the channel that was handed to newStub.
         */
        public RpcChannel getChannel() {
            return channel;
        }

        /**
         * Each override differs only in the descriptor index and the response class it passes; the
         * other arguments go to the channel unchanged.
         */
        @Override
        public void launchAccountContactKind(
            RpcController controller,
            LaunchAccountContactKindRequest request,
            RpcCallback<Empty> done) {
            // Looks up the method descriptor at position 0, which must be
            // launchAccountContactKind's slot in the service descriptor. It passes Empty's default
            // instance as the prototype the channel builds the response from.
            channel.callMethod(
                getDescriptor().getMethods().get(0),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, Empty.class, Empty.getDefaultInstance()));
        }

        @Override
        public void getAccountMimeTypeIcon(
            RpcController controller,
            AccountsMimeTypeIconRequest request,
            RpcCallback<AccountsMimeTypeIconResponse> done) {
            // generalizeCallback widens done to accept any Message. A reply already of type
            // AccountsMimeTypeIconResponse is passed through; one of another class is rebuilt into
            // that type from its default instance.
            channel.callMethod(
                getDescriptor().getMethods().get(1),
                controller,
                request,
                AccountsMimeTypeIconResponse.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, AccountsMimeTypeIconResponse.class, AccountsMimeTypeIconResponse.getDefaultInstance()));
        }

        @Override
        public void getContactAccounts(
            RpcController controller,
            ContactAccountsRequest request,
            RpcCallback<ContactAccountsResponse> done) {
            // Index 2 must match getContactAccounts in the descriptor, just as case 2 does in
            // callMethod and in both prototype tables.
            channel.callMethod(
                getDescriptor().getMethods().get(2),
                controller,
                request,
                ContactAccountsResponse.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, ContactAccountsResponse.class, ContactAccountsResponse.getDefaultInstance()));
        }

        @Override
        public void getContacts(
            RpcController controller,
            Empty request,
            RpcCallback<ContactsResponse> done) {
            // Sends the Empty request as given; the channel builds the ContactsResponse from the
            // prototype passed here.
            channel.callMethod(
                getDescriptor().getMethods().get(3),
                controller,
                request,
                ContactsResponse.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, ContactsResponse.class, ContactsResponse.getDefaultInstance()));
        }

        @Override
        public void getThumbnails(
            RpcController controller,
            ContactsThumbnailsRequest request,
            RpcCallback<ContactsThumbnailsResponse> done) {
            // Index 4 ties this call to the getThumbnails slot; reordering the descriptor's
            // methods would send it to another call.
            channel.callMethod(
                getDescriptor().getMethods().get(4),
                controller,
                request,
                ContactsThumbnailsResponse.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, ContactsThumbnailsResponse.class, ContactsThumbnailsResponse.getDefaultInstance()));
        }

        @Override
        public void getPhoto(
            RpcController controller,
            ContactPhotoRequest request,
            RpcCallback<ContactPhotoResponse> done) {
            // Index 5 pairs with ContactPhotoResponse, the same type getResponsePrototype returns
            // for case 5.
            channel.callMethod(
                getDescriptor().getMethods().get(5),
                controller,
                request,
                ContactPhotoResponse.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, ContactPhotoResponse.class, ContactPhotoResponse.getDefaultInstance()));
        }

        @Override
        public void registerEventOnContactChanged(
            RpcController controller,
            Empty request,
            RpcCallback<ContactChangedEvent> done) {
            // Index 6 is the change-event call; when done runs, and how often, is up to the
            // channel rather than this stub.
            channel.callMethod(
                getDescriptor().getMethods().get(6),
                controller,
                request,
                ContactChangedEvent.getDefaultInstance(),
                RpcUtil.generalizeCallback(done, ContactChangedEvent.class, ContactChangedEvent.getDefaultInstance()));
        }
    }

    /**
     * Blocking client factory; the result is typed only as BlockingInterface because BlockingStub
     * is private.
     */
    public static BlockingInterface newBlockingStub(
        BlockingRpcChannel channel) {
        return new BlockingStub(channel);
    }

    /**
     * Synchronous contract for the same seven calls: each returns the response or throws
     * ServiceException. newReflectiveBlockingService wraps an implementation of it, and
     * newBlockingStub returns one.
     */
    public interface BlockingInterface {
        public Empty launchAccountContactKind(
            RpcController controller,
            LaunchAccountContactKindRequest request)
            throws ServiceException;

        public AccountsMimeTypeIconResponse getAccountMimeTypeIcon(
            RpcController controller,
            AccountsMimeTypeIconRequest request)
            throws ServiceException;

        public ContactAccountsResponse getContactAccounts(
            RpcController controller,
            ContactAccountsRequest request)
            throws ServiceException;

        public ContactsResponse getContacts(
            RpcController controller,
            Empty request)
            throws ServiceException;

        public ContactsThumbnailsResponse getThumbnails(
            RpcController controller,
            ContactsThumbnailsRequest request)
            throws ServiceException;

        public ContactPhotoResponse getPhoto(
            RpcController controller,
            ContactPhotoRequest request)
            throws ServiceException;

        /**
         * In this blocking form, each call returns a single ContactChangedEvent rather than a
         * stream of events.
         */
        public ContactChangedEvent registerEventOnContactChanged(
            RpcController controller,
            Empty request)
            throws ServiceException;
    }

    /**
     * Private blocking client: each method asks the channel for a blocking call at a fixed method
     * index and casts the returned Message to the response type.
     */
    private static final class BlockingStub
        implements BlockingInterface {
        /**
         * Set once in the constructor and shared by every call.
         */
        private final BlockingRpcChannel channel;

        private BlockingStub(BlockingRpcChannel channel) {
            this.channel = channel;
        }

        @Override
        public Empty launchAccountContactKind(
            RpcController controller,
            LaunchAccountContactKindRequest request)
            throws ServiceException {
            // The cast expects the channel to return a message of the prototype's class; any other
            // Message class makes it throw ClassCastException.
            return (Empty) channel.callBlockingMethod(
                getDescriptor().getMethods().get(0),
                controller,
                request,
                Empty.getDefaultInstance());
        }

        @Override
        public AccountsMimeTypeIconResponse getAccountMimeTypeIcon(
            RpcController controller,
            AccountsMimeTypeIconRequest request)
            throws ServiceException {
            // Index 1 must line up with getAccountMimeTypeIcon in the descriptor, as in the async
            // Stub; a ServiceException from the channel passes through unchanged.
            return (AccountsMimeTypeIconResponse) channel.callBlockingMethod(
                getDescriptor().getMethods().get(1),
                controller,
                request,
                AccountsMimeTypeIconResponse.getDefaultInstance());
        }

        @Override
        public ContactAccountsResponse getContactAccounts(
            RpcController controller,
            ContactAccountsRequest request)
            throws ServiceException {
            // Index 2 and ContactAccountsResponse match case 2 of callBlockingMethod in
            // newReflectiveBlockingService.
            return (ContactAccountsResponse) channel.callBlockingMethod(
                getDescriptor().getMethods().get(2),
                controller,
                request,
                ContactAccountsResponse.getDefaultInstance());
        }

        @Override
        public ContactsResponse getContacts(
            RpcController controller,
            Empty request)
            throws ServiceException {
            // Index 3 gets the contact list; the Empty request carries no fields for the server.
            return (ContactsResponse) channel.callBlockingMethod(
                getDescriptor().getMethods().get(3),
                controller,
                request,
                ContactsResponse.getDefaultInstance());
        }

        @Override
        public ContactsThumbnailsResponse getThumbnails(
            RpcController controller,
            ContactsThumbnailsRequest request)
            throws ServiceException {
            // Index 4 mirrors the async stub's getThumbnails, with the result returned rather than
            // passed to a callback.
            return (ContactsThumbnailsResponse) channel.callBlockingMethod(
                getDescriptor().getMethods().get(4),
                controller,
                request,
                ContactsThumbnailsResponse.getDefaultInstance());
        }

        @Override
        public ContactPhotoResponse getPhoto(
            RpcController controller,
            ContactPhotoRequest request)
            throws ServiceException {
            // Index 5 returns the photo response directly; any failure surfaces as the
            // ServiceException declared above.
            return (ContactPhotoResponse) channel.callBlockingMethod(
                getDescriptor().getMethods().get(5),
                controller,
                request,
                ContactPhotoResponse.getDefaultInstance());
        }

        @Override
        public ContactChangedEvent registerEventOnContactChanged(
            RpcController controller,
            Empty request)
            throws ServiceException {
            // Index 6, as in the async stub; each call waits for the channel to yield one event or
            // throw.
            return (ContactChangedEvent) channel.callBlockingMethod(
                getDescriptor().getMethods().get(6),
                controller,
                request,
                ContactChangedEvent.getDefaultInstance());
        }
    }
}
