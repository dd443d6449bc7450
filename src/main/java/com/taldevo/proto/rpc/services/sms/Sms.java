/*
 * Defines the SMS RPC service over protobuf's generic service API in four shapes: an abstract
 * asynchronous Sms for servers to subclass, an Interface turned into a Service by
 * newReflectiveService, a BlockingInterface turned into a BlockingService by
 * newReflectiveBlockingService, and client stubs (Stub and BlockingStub) that forward every call
 * to a channel. Every dispatch keys on the method's index in getDescriptor().getMethods(): 0
 * getDeviceTime, 1 send, 2 getConversations, 3 getMessages, 4 registerEventOnNewMessage, 5
 * registerEventOnMessageDelivered, 6 getNumbersToConversationMap. The switch cases, the request
 * and response prototypes and the stub indices must all follow that order, or calls reach the
 * wrong method or fail on a cast.
 */
package com.taldevo.proto.rpc.services.sms;

/**
 * Server-side base: a subclass implements the seven abstract methods, and the final callMethod
 * casts the generic request and routes it to the matching one by index. Stub also extends this
 * class, so a client stub can be used anywhere a Service is expected.
 */
public abstract class Sms
    implements com.google.protobuf.Service {
  /**
   * Protected, so only subclasses can create instances: the anonymous class in
   * newReflectiveService, Stub, or a user's server implementation.
   */
  protected Sms() {}

  /**
   * The same seven asynchronous operations without the Service plumbing; implement this and pass
   * it to newReflectiveService, or use a Stub, which implements it as well.
   */
  public interface Interface {
    /**
     * Index 0 takes an Empty request and hands a DeviceTimeResponse to done.
     */
    public abstract void getDeviceTime(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.DeviceTimeResponse> done);

    /**
     * Index 1: the only operation that takes a SendRequest; its reply is a SendResponse.
     */
    public abstract void send(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.SendRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.SendResponse> done);

    /**
     * Index 2 maps ConversationsRequest to ConversationsResponse.
     */
    public abstract void getConversations(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.ConversationsRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.ConversationsResponse> done);

    /**
     * Index 3 maps MessagesRequest to MessagesResponse.
     */
    public abstract void getMessages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.MessagesRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessagesResponse> done);

    /**
     * Index 4 takes Empty, and its callback type is the event message NewMessageEvent rather than
     * a response type.
     */
    public abstract void registerEventOnNewMessage(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NewMessageEvent> done);

    /**
     * Index 5 takes Empty and its callback receives MessageDeliveredEvent.
     */
    public abstract void registerEventOnMessageDelivered(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent> done);

    /**
     * Index 6 takes Empty and answers with NumbersToConversationMapResponse.
     */
    public abstract void getNumbersToConversationMap(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse> done);

  }

  /**
   * Adapts an Interface into a full Service: the anonymous Sms inherits descriptor checking,
   * casting and routing from callMethod, and each override below hands the typed arguments to impl
   * unchanged. impl is not checked here, so a null impl fails only when the first call is
   * dispatched.
   */
  public static com.google.protobuf.Service newReflectiveService(
      final Interface impl) {
    // Anonymous subclass; impl is captured as a final local, so the wrapper stays bound to one
    // implementation for its lifetime.
    return new Sms() {
      @java.lang.Override
      public  void getDeviceTime(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.DeviceTimeResponse> done) {
        // Pure delegation; controller, request and done reach impl as received, so impl alone
        // decides when done runs.
        impl.getDeviceTime(controller, request, done);
      }

      @java.lang.Override
      public  void send(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.sms.SendRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.SendResponse> done) {
        impl.send(controller, request, done);
      }

      @java.lang.Override
      public  void getConversations(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.sms.ConversationsRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.ConversationsResponse> done) {
        impl.getConversations(controller, request, done);
      }

      @java.lang.Override
      public  void getMessages(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.sms.MessagesRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessagesResponse> done) {
        impl.getMessages(controller, request, done);
      }

      @java.lang.Override
      public  void registerEventOnNewMessage(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NewMessageEvent> done) {
        impl.registerEventOnNewMessage(controller, request, done);
      }

      @java.lang.Override
      public  void registerEventOnMessageDelivered(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent> done) {
        impl.registerEventOnMessageDelivered(controller, request, done);
      }

      @java.lang.Override
      public  void getNumbersToConversationMap(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse> done) {
        impl.getNumbersToConversationMap(controller, request, done);
      }

    };
  }

  /**
   * Adapts a BlockingInterface into a BlockingService: callBlockingMethod returns impl's result
   * directly instead of going through a callback, and both prototype methods let a caller pick the
   * message types for a method descriptor.
   */
  public static com.google.protobuf.BlockingService
      newReflectiveBlockingService(final BlockingInterface impl) {
    return new com.google.protobuf.BlockingService() {
      // getDescriptor() here resolves to the enclosing Sms.getDescriptor(), since the anonymous
      // class implements only the BlockingService interface.
      @java.lang.Override
      public final com.google.protobuf.Descriptors.ServiceDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }

      @java.lang.Override
      public final com.google.protobuf.Message callBlockingMethod(
          com.google.protobuf.Descriptors.MethodDescriptor method,
          com.google.protobuf.RpcController controller,
          com.google.protobuf.Message request)
          throws com.google.protobuf.ServiceException {
        // The check uses reference identity, so the descriptor must be the very instance from
        // SmsProtos; a descriptor built separately from an identical definition is still rejected.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // Index selects the method; the request cast throws ClassCastException if the message type
        // does not fit, for example a SendRequest passed with index 0, which expects Empty.
        switch(method.getIndex()) {
          case 0:
            return impl.getDeviceTime(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 1:
            return impl.send(controller, (com.taldevo.proto.rpc.services.sms.SendRequest)request);
          case 2:
            return impl.getConversations(controller, (com.taldevo.proto.rpc.services.sms.ConversationsRequest)request);
          case 3:
            return impl.getMessages(controller, (com.taldevo.proto.rpc.services.sms.MessagesRequest)request);
          case 4:
            return impl.registerEventOnNewMessage(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 5:
            return impl.registerEventOnMessageDelivered(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 6:
            return impl.getNumbersToConversationMap(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          default:
            // Only reachable if the checked service descriptor lists more than seven methods,
            // because indices 0 to 6 are all handled above.
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Returns the request type's default instance, which a caller can use to parse incoming
      // bytes for the method; indices 0, 4, 5 and 6 all share Empty.
      @java.lang.Override
      public final com.google.protobuf.Message
          getRequestPrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getRequestPrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Must stay aligned with the casts in callBlockingMethod; for index 1 the prototype is
        // SendRequest, matching the SendRequest cast there.
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.sms.SendRequest.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.sms.ConversationsRequest.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.sms.MessagesRequest.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 6:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Default instance of the reply type, so a channel or server knows what type the method
      // returns; index 4 yields NewMessageEvent, index 6 NumbersToConversationMapResponse.
      @java.lang.Override
      public final com.google.protobuf.Message
          getResponsePrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getResponsePrototype() given method " +
            "descriptor for wrong service type.");
        }
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.sms.DeviceTimeResponse.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.sms.SendResponse.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.sms.ConversationsResponse.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.sms.MessagesResponse.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.sms.NewMessageEvent.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent.getDefaultInstance();
          case 6:
            return com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

    };
  }

  /**
   * Abstract operations a server subclass supplies; callMethod is the only caller inside this
   * class and passes an already typed callback.
   */
  public abstract void getDeviceTime(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.DeviceTimeResponse> done);

  /**
   * Receives a request already cast to SendRequest by callMethod case 1.
   */
  public abstract void send(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.sms.SendRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.SendResponse> done);

  /**
   * Reached through callMethod case 2.
   */
  public abstract void getConversations(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.sms.ConversationsRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.ConversationsResponse> done);

  /**
   * Reached through callMethod case 3.
   */
  public abstract void getMessages(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.sms.MessagesRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessagesResponse> done);

  /**
   * Reached through callMethod case 4 with an Empty request.
   */
  public abstract void registerEventOnNewMessage(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NewMessageEvent> done);

  /**
   * Reached through callMethod case 5 with an Empty request.
   */
  public abstract void registerEventOnMessageDelivered(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent> done);

  /**
   * Reached through callMethod case 6 with an Empty request.
   */
  public abstract void getNumbersToConversationMap(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse> done);

  /**
   * The service is the first one listed in the SmsProtos file descriptor; it is static, so every
   * instance, stub and reflective wrapper compares against and indexes into this same descriptor.
   */
  public static final
      com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptor() {
    return com.taldevo.proto.rpc.services.sms.SmsProtos.getDescriptor().getServices().get(0);
  }
  /**
   * Instance view of the static descriptor, as the Service contract requires; final, so subclasses
   * cannot swap it.
   */
  public final com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }

  /**
   * Generic entry point: rejects descriptors from another service, casts the request to the
   * indexed method's type, and uses RpcUtil.specializeCallback to turn the Message-typed done into
   * the typed callback the abstract method expects.
   */
  public final void callMethod(
      com.google.protobuf.Descriptors.MethodDescriptor method,
      com.google.protobuf.RpcController controller,
      com.google.protobuf.Message request,
      com.google.protobuf.RpcCallback<
        com.google.protobuf.Message> done) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.callMethod() given method descriptor for wrong " +
        "service type.");
    }
    // Example: index 3 casts request to MessagesRequest and calls getMessages, whose
    // MessagesResponse is then passed to the caller's generic done.
    switch(method.getIndex()) {
      case 0:
        this.getDeviceTime(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.DeviceTimeResponse>specializeCallback(
            done));
        // Each case returns at once, so no case falls through into the next method.
        return;
      case 1:
        this.send(controller, (com.taldevo.proto.rpc.services.sms.SendRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.SendResponse>specializeCallback(
            done));
        return;
      case 2:
        this.getConversations(controller, (com.taldevo.proto.rpc.services.sms.ConversationsRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.ConversationsResponse>specializeCallback(
            done));
        return;
      case 3:
        this.getMessages(controller, (com.taldevo.proto.rpc.services.sms.MessagesRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.MessagesResponse>specializeCallback(
            done));
        return;
      case 4:
        this.registerEventOnNewMessage(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.NewMessageEvent>specializeCallback(
            done));
        return;
      case 5:
        this.registerEventOnMessageDelivered(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent>specializeCallback(
            done));
        return;
      case 6:
        this.getNumbersToConversationMap(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse>specializeCallback(
            done));
        return;
      default:
        // Only reachable with a same-service descriptor whose index is outside 0 to 6.
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Same mapping as the blocking wrapper's version; a server can call this before callMethod to
   * get the prototype it should parse the incoming request into.
   */
  public final com.google.protobuf.Message
      getRequestPrototype(
      com.google.protobuf.Descriptors.MethodDescriptor method) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.getRequestPrototype() given method " +
        "descriptor for wrong service type.");
    }
    switch(method.getIndex()) {
      case 0:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.sms.SendRequest.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.sms.ConversationsRequest.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.sms.MessagesRequest.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 6:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Response prototypes per index; Stub passes these same default instances to the channel, so
   * both sides agree on the reply type.
   */
  public final com.google.protobuf.Message
      getResponsePrototype(
      com.google.protobuf.Descriptors.MethodDescriptor method) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.getResponsePrototype() given method " +
        "descriptor for wrong service type.");
    }
    switch(method.getIndex()) {
      case 0:
        return com.taldevo.proto.rpc.services.sms.DeviceTimeResponse.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.sms.SendResponse.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.sms.ConversationsResponse.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.sms.MessagesResponse.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.sms.NewMessageEvent.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent.getDefaultInstance();
      case 6:
        return com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Creates an asynchronous client bound to channel; every call made through the stub goes out
   * through this one channel.
   */
  public static Stub newStub(
      com.google.protobuf.RpcChannel channel) {
    return new Stub(channel);
  }

  /**
   * Client-side Sms: each method packs its typed arguments into a generic channel.callMethod with
   * the matching method descriptor. Because it is itself an Sms, calling callMethod on a Stub
   * routes back into these methods and then out to the channel.
   */
  public static final class Stub extends com.taldevo.proto.rpc.services.sms.Sms implements Interface {
    /**
     * Private: instances come only from newStub.
     */
    private Stub(com.google.protobuf.RpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Set once in the constructor and never replaced, so one stub always talks over one channel.
     */
    private final com.google.protobuf.RpcChannel channel;

    public com.google.protobuf.RpcChannel getChannel() {
      return channel;
    }

    /**
     * Sends method 0 with DeviceTimeResponse's default instance as the reply prototype;
     * RpcUtil.generalizeCallback uses the class and the default instance to turn the channel's
     * generic Message into the typed DeviceTimeResponse that done expects.
     */
    public  void getDeviceTime(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.DeviceTimeResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.DeviceTimeResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.DeviceTimeResponse.class,
          com.taldevo.proto.rpc.services.sms.DeviceTimeResponse.getDefaultInstance()));
    }

    /**
     * Same pattern for index 1; the index, the prototype and the class must all name SendResponse,
     * or done would receive a mismatched type.
     */
    public  void send(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.SendRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.SendResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.SendResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.SendResponse.class,
          com.taldevo.proto.rpc.services.sms.SendResponse.getDefaultInstance()));
    }

    /**
     * Forwards as method index 2 with a ConversationsResponse prototype.
     */
    public  void getConversations(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.ConversationsRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.ConversationsResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.ConversationsResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.ConversationsResponse.class,
          com.taldevo.proto.rpc.services.sms.ConversationsResponse.getDefaultInstance()));
    }

    /**
     * Forwards as method index 3 with a MessagesResponse prototype.
     */
    public  void getMessages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.MessagesRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessagesResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.MessagesResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.MessagesResponse.class,
          com.taldevo.proto.rpc.services.sms.MessagesResponse.getDefaultInstance()));
    }

    /**
     * Forwards as method index 4; whatever the channel returns is delivered to done as a
     * NewMessageEvent.
     */
    public  void registerEventOnNewMessage(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NewMessageEvent> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.NewMessageEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.NewMessageEvent.class,
          com.taldevo.proto.rpc.services.sms.NewMessageEvent.getDefaultInstance()));
    }

    /**
     * Forwards as method index 5; replies reach done as MessageDeliveredEvent.
     */
    public  void registerEventOnMessageDelivered(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent.class,
          com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent.getDefaultInstance()));
    }

    /**
     * Forwards as method index 6 with a NumbersToConversationMapResponse prototype.
     */
    public  void getNumbersToConversationMap(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse.class,
          com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse.getDefaultInstance()));
    }
  }

  /**
   * Returns the interface type; the implementing BlockingStub is private, so callers depend only
   * on BlockingInterface.
   */
  public static BlockingInterface newBlockingStub(
      com.google.protobuf.BlockingRpcChannel channel) {
    return new BlockingStub(channel);
  }

  /**
   * Synchronous form of the seven operations: each returns its reply directly and reports failure
   * by throwing ServiceException rather than through a controller and callback.
   */
  public interface BlockingInterface {
    public com.taldevo.proto.rpc.services.sms.DeviceTimeResponse getDeviceTime(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.sms.SendResponse send(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.SendRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.sms.ConversationsResponse getConversations(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.ConversationsRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.sms.MessagesResponse getMessages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.MessagesRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.sms.NewMessageEvent registerEventOnNewMessage(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent registerEventOnMessageDelivered(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse getNumbersToConversationMap(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;
  }

  /**
   * Blocking client: each method calls channel.callBlockingMethod with the indexed descriptor and
   * the reply prototype, then casts the returned Message to the reply type.
   */
  private static final class BlockingStub implements BlockingInterface {
    /**
     * Private: instances come only from newBlockingStub.
     */
    private BlockingStub(com.google.protobuf.BlockingRpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Fixed at construction; all seven methods share this channel.
     */
    private final com.google.protobuf.BlockingRpcChannel channel;

    public com.taldevo.proto.rpc.services.sms.DeviceTimeResponse getDeviceTime(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // The cast succeeds only if the channel returns a DeviceTimeResponse; the prototype passed
      // last tells the channel which type to build.
      return (com.taldevo.proto.rpc.services.sms.DeviceTimeResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.DeviceTimeResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.sms.SendResponse send(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.SendRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 1; the returned message is cast to SendResponse, matching the prototype passed last.
      return (com.taldevo.proto.rpc.services.sms.SendResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.SendResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.sms.ConversationsResponse getConversations(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.ConversationsRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 2; cast target and prototype are both ConversationsResponse.
      return (com.taldevo.proto.rpc.services.sms.ConversationsResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.ConversationsResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.sms.MessagesResponse getMessages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.sms.MessagesRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 3; cast target and prototype are both MessagesResponse.
      return (com.taldevo.proto.rpc.services.sms.MessagesResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.MessagesResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.sms.NewMessageEvent registerEventOnNewMessage(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 4; the blocking form returns one NewMessageEvent per call.
      return (com.taldevo.proto.rpc.services.sms.NewMessageEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.NewMessageEvent.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent registerEventOnMessageDelivered(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 5; returns one MessageDeliveredEvent per call.
      return (com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse getNumbersToConversationMap(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 6; cast target and prototype are both NumbersToConversationMapResponse, the last
      // entry in the method order.
      return (com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        com.taldevo.proto.rpc.services.sms.NumbersToConversationMapResponse.getDefaultInstance());
    }

  }
}
