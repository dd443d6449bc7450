/*
 * Defines a seven-call apps RPC service on the protobuf Service API, in both a callback form and a
 * blocking form, for the server side and the client side. On the server side, an Interface or
 * BlockingInterface implementation is wrapped by newReflectiveService or
 * newReflectiveBlockingService. Incoming calls then arrive through callMethod or
 * callBlockingMethod, which check that the method descriptor belongs to this service and pick the
 * handler by its index. On the client side, Stub and BlockingStub turn each typed call into a
 * channel call that carries the method descriptor and a response prototype. Each method's index, 0
 * to 6, is shared by the descriptor, the dispatch switches, the prototype lookups and both stubs,
 * so all of them must keep the same order.
 */
package com.taldevo.proto.rpc.services.apps;

/**
 * Server-side base class. A subclass supplies the seven abstract handlers, and the final
 * callMethod, getRequestPrototype and getResponsePrototype route generic protobuf calls to them.
 * Stub also extends this class, so the same dispatch also works on a client object.
 */
public  abstract class Apps
    implements com.google.protobuf.Service {
  /**
   * Protected because the class is abstract; the anonymous adapter in newReflectiveService, Stub
   * and any outside subclass reach it through super().
   */
  protected Apps() {}

  /**
   * Callback form of the service. Each handler receives the controller, the typed request and a
   * typed callback, and it delivers its response by running the callback instead of returning it,
   * so the work may finish after the call itself returns.
   */
  public interface Interface {

    /**
     * Index 0: the request carries no data, and the callback receives a RunnableAppListResponse.
     */
    public abstract void getRunnableAppList(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.RunnableAppListResponse> done);


    /**
     * Index 1: takes an AppIconsRequest and answers with an AppIconsResponse.
     */
    public abstract void getAppIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppIconsRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.AppIconsResponse> done);


    /**
     * Index 2: answers with Empty, so running the callback only signals that the call completed.
     */
    public abstract void startApp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppStartRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);


    /**
     * Index 3: the request is Empty, like index 0, and the answer is an InstalledPackagesResponse.
     */
    public abstract void getInstalledPackages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse> done);


    /**
     * Index 4: takes a PackageIconsRequest and answers with a PackageIconsResponse.
     */
    public abstract void getPackageIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageIconsRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageIconsResponse> done);


    /**
     * Index 5: like index 2, the Empty answer only marks completion.
     */
    public abstract void setPackageNotificationMute(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);


    /**
     * Index 6: the request is Empty, and the answer is a
     * PackageNotificationGetMutedPackagesResponse.
     */
    public abstract void getPackageNotificationMuted(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse> done);

  }

  /**
   * Adapts an Interface implementation into a full Service. The anonymous Apps subclass fills in
   * the abstract handlers by forwarding to impl and inherits the descriptor check and index
   * dispatch of callMethod, so impl never has to deal with generic Message values.
   */
  public static com.google.protobuf.Service newReflectiveService(
      final Interface impl) {
    // Anonymous subclass that captures impl; each override passes the controller, request and
    // callback through unchanged.
    return new Apps() {
      @java.lang.Override
      public  void getRunnableAppList(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.RunnableAppListResponse> done) {
        // The callback reaches impl already typed, because callMethod narrowed the generic
        // callback before calling this override.
        impl.getRunnableAppList(controller, request, done);
      }

      @java.lang.Override
      public  void getAppIcons(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.apps.AppIconsRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.AppIconsResponse> done) {
        impl.getAppIcons(controller, request, done);
      }

      @java.lang.Override
      public  void startApp(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.apps.AppStartRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.startApp(controller, request, done);
      }

      @java.lang.Override
      public  void getInstalledPackages(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse> done) {
        impl.getInstalledPackages(controller, request, done);
      }

      @java.lang.Override
      public  void getPackageIcons(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.apps.PackageIconsRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageIconsResponse> done) {
        impl.getPackageIcons(controller, request, done);
      }

      @java.lang.Override
      public  void setPackageNotificationMute(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.setPackageNotificationMute(controller, request, done);
      }

      @java.lang.Override
      public  void getPackageNotificationMuted(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse> done) {
        impl.getPackageNotificationMuted(controller, request, done);
      }

    };
  }

  /**
   * Blocking counterpart of newReflectiveService. The returned BlockingService is not an Apps
   * subclass, so it repeats the descriptor check and both index tables of Apps instead of
   * inheriting them. Each handler's return value goes straight back to the caller.
   */
  public static com.google.protobuf.BlockingService
      newReflectiveBlockingService(final BlockingInterface impl) {
    return new com.google.protobuf.BlockingService() {

      @java.lang.Override
      public final com.google.protobuf.Descriptors.ServiceDescriptor
          getDescriptorForType() {
        // Returns the same static descriptor as Apps, so the checks below accept exactly the
        // method descriptors that callMethod accepts.
        return getDescriptor();
      }

      // Synchronous dispatch: it checks ownership, casts the request by method index and returns
      // whatever the BlockingInterface handler returns, and any ServiceException from the handler
      // propagates to the caller.
      @java.lang.Override
      public final com.google.protobuf.Message callBlockingMethod(
          com.google.protobuf.Descriptors.MethodDescriptor method,
          com.google.protobuf.RpcController controller,
          com.google.protobuf.Message request)
          throws com.google.protobuf.ServiceException {
        // This is a reference comparison: the method descriptor must come from the very descriptor
        // object that getDescriptor returns. A method from any other service is rejected before
        // its index is used, so it cannot be routed to the handler that happens to share its
        // position.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // The index follows descriptor order. For example, a descriptor with index 5 routes to
        // setPackageNotificationMute, and its request is cast to
        // PackageNotificationSetMuteRequest.
        switch(method.getIndex()) {
          case 0:
            // Each cast throws ClassCastException if the caller passes a request of a different
            // message class; getRequestPrototype tells callers which class to parse into.
            return impl.getRunnableAppList(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 1:
            return impl.getAppIcons(controller, (com.taldevo.proto.rpc.services.apps.AppIconsRequest)request);
          case 2:
            return impl.startApp(controller, (com.taldevo.proto.rpc.services.apps.AppStartRequest)request);
          case 3:
            return impl.getInstalledPackages(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 4:
            return impl.getPackageIcons(controller, (com.taldevo.proto.rpc.services.apps.PackageIconsRequest)request);
          case 5:
            return impl.setPackageNotificationMute(controller, (com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest)request);
          case 6:
            return impl.getPackageNotificationMuted(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          default:
            // Reached only if the descriptor lists more methods than the seven cases handled here,
            // because the service check above has already passed.
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Gives the default request instance for a method. A caller can use it as a prototype to
      // parse incoming bytes into the right class before it calls callBlockingMethod.
      @java.lang.Override
      public final com.google.protobuf.Message
          getRequestPrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getRequestPrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Indexes 0, 3 and 6 all take Empty as their request, so the request class alone does not
        // identify the method; the descriptor index does.
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.apps.AppIconsRequest.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.apps.AppStartRequest.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.apps.PackageIconsRequest.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest.getDefaultInstance();
          case 6:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Gives the default response instance for a method, which serves as the prototype for
      // parsing or building that method's reply.
      @java.lang.Override
      public final com.google.protobuf.Message
          getResponsePrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getResponsePrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Indexes 2 and 5 answer with Empty, so their result carries no data beyond completion.
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.apps.RunnableAppListResponse.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.apps.AppIconsResponse.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.apps.PackageIconsResponse.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 6:
            return com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

    };
  }

  /**
   * Handlers that a subclass must supply. callMethod invokes them with a request that is already
   * cast to the matching type and a callback that is already narrowed to the matching response
   * type.
   */
  public abstract void getRunnableAppList(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.RunnableAppListResponse> done);

  /**
   * Index 1 handler, reached from case 1 of callMethod.
   */
  public abstract void getAppIcons(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.apps.AppIconsRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.AppIconsResponse> done);

  /**
   * Index 2 handler; its callback expects Empty.
   */
  public abstract void startApp(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.apps.AppStartRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * Index 3 handler, reached from case 3 of callMethod.
   */
  public abstract void getInstalledPackages(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse> done);

  /**
   * Index 4 handler, reached from case 4 of callMethod.
   */
  public abstract void getPackageIcons(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.apps.PackageIconsRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageIconsResponse> done);

  /**
   * Index 5 handler; its callback expects Empty.
   */
  public abstract void setPackageNotificationMute(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * Index 6 handler, which is the last one dispatched.
   */
  public abstract void getPackageNotificationMuted(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse> done);

  /**
   * Static, so that the stubs, the blocking wrapper and callMethod all compare against one shared
   * descriptor object.
   */
  public static final
      com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptor() {
    // Takes the first service declared in the AppsProtos file descriptor. Every method index used
    // in this class is a position within that service's method list.
    return com.taldevo.proto.rpc.services.apps.AppsProtos.getDescriptor().getServices().get(0);
  }
  /**
   * Final, so that no subclass, Stub included, can report a different service from the one
   * callMethod dispatches for.
   */
  public final com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }

  /**
   * Entry point for a server that holds only a method descriptor and a generic request. It checks
   * ownership, casts the request, narrows the callback and calls the abstract handler, then
   * returns without waiting for the response.
   */
  public final void callMethod(
      com.google.protobuf.Descriptors.MethodDescriptor method,
      com.google.protobuf.RpcController controller,
      com.google.protobuf.Message request,
      com.google.protobuf.RpcCallback<
        com.google.protobuf.Message> done) {
    // Same ownership check as in the blocking wrapper: an IllegalArgumentException is thrown here
    // instead of dispatching to the wrong handler.
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.callMethod() given method descriptor for wrong " +
        "service type.");
    }
    switch(method.getIndex()) {
      case 0:
        // specializeCallback retypes the generic Message callback to the handler's response type
        // without any check, so a handler must pass only that type to it.
        this.getRunnableAppList(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.apps.RunnableAppListResponse>specializeCallback(
            done));
        return;
      case 1:
        this.getAppIcons(controller, (com.taldevo.proto.rpc.services.apps.AppIconsRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.apps.AppIconsResponse>specializeCallback(
            done));
        return;
      case 2:
        this.startApp(controller, (com.taldevo.proto.rpc.services.apps.AppStartRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 3:
        this.getInstalledPackages(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse>specializeCallback(
            done));
        return;
      case 4:
        this.getPackageIcons(controller, (com.taldevo.proto.rpc.services.apps.PackageIconsRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.apps.PackageIconsResponse>specializeCallback(
            done));
        return;
      case 5:
        this.setPackageNotificationMute(controller, (com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 6:
        this.getPackageNotificationMuted(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse>specializeCallback(
            done));
        return;
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Same table as getRequestPrototype in the blocking wrapper; the two must change together if the
   * method order changes.
   */
  public final com.google.protobuf.Message
      getRequestPrototype(
      com.google.protobuf.Descriptors.MethodDescriptor method) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.getRequestPrototype() given method " +
        "descriptor for wrong service type.");
    }
    // Example: index 1 yields the AppIconsRequest default, while index 3 yields the same Empty
    // default as indexes 0 and 6.
    switch(method.getIndex()) {
      case 0:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.apps.AppIconsRequest.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.apps.AppStartRequest.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.apps.PackageIconsRequest.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest.getDefaultInstance();
      case 6:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Response prototypes by index. They must stay aligned with the response types that the Stub
   * methods pass to their channel calls.
   */
  public final com.google.protobuf.Message
      getResponsePrototype(
      com.google.protobuf.Descriptors.MethodDescriptor method) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.getResponsePrototype() given method " +
        "descriptor for wrong service type.");
    }
    // Example: index 4 yields the PackageIconsResponse default, the same prototype that
    // Stub.getPackageIcons hands to its channel.
    switch(method.getIndex()) {
      case 0:
        return com.taldevo.proto.rpc.services.apps.RunnableAppListResponse.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.apps.AppIconsResponse.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.apps.PackageIconsResponse.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 6:
        return com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Builds the callback client: each call goes out through the channel, and each response arrives
   * through the callback passed to the stub method.
   */
  public static Stub newStub(
      com.google.protobuf.RpcChannel channel) {
    return new Stub(channel);
  }

  /**
   * Client proxy that is both an Apps and an Interface, so it can stand wherever a server-side
   * Service is expected. Calling callMethod on it goes through its own overrides and on to the
   * channel.
   */
  public static final class Stub extends com.taldevo.proto.rpc.services.apps.Apps implements Interface {
    private Stub(com.google.protobuf.RpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Set once in the constructor and used by every call; the stub keeps no other state.
     */
    private final com.google.protobuf.RpcChannel channel;

    public com.google.protobuf.RpcChannel getChannel() {
      return channel;
    }

    /**
     * Sends method 0 through the channel. The default instance tells the channel which message
     * type the reply should be parsed into.
     */
    public  void getRunnableAppList(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.RunnableAppListResponse> done) {
      // generalizeCallback wraps done so that the channel can call it with a plain Message. It
      // casts the reply when the reply already has the expected class, and otherwise it copies the
      // reply into a message built from the default instance before done runs.
      channel.callMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.RunnableAppListResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.apps.RunnableAppListResponse.class,
          com.taldevo.proto.rpc.services.apps.RunnableAppListResponse.getDefaultInstance()));
    }

    /**
     * Method index 1; this must match case 1 of callMethod and position 1 in the descriptor.
     */
    public  void getAppIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppIconsRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.AppIconsResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.AppIconsResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.apps.AppIconsResponse.class,
          com.taldevo.proto.rpc.services.apps.AppIconsResponse.getDefaultInstance()));
    }

    /**
     * Method index 2; the Empty reply only tells done that the call finished.
     */
    public  void startApp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppStartRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    /**
     * Method index 3; it sends an Empty request and expects an InstalledPackagesResponse back.
     */
    public  void getInstalledPackages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse.class,
          com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse.getDefaultInstance()));
    }

    /**
     * Method index 4; the request and response classes match the index 4 entries of both prototype
     * tables.
     */
    public  void getPackageIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageIconsRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageIconsResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.PackageIconsResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.apps.PackageIconsResponse.class,
          com.taldevo.proto.rpc.services.apps.PackageIconsResponse.getDefaultInstance()));
    }

    /**
     * Method index 5; like index 2, its reply is Empty.
     */
    public  void setPackageNotificationMute(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    /**
     * Method index 6, the last method; its reply is converted to
     * PackageNotificationGetMutedPackagesResponse in the same way as at index 0.
     */
    public  void getPackageNotificationMuted(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse.class,
          com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse.getDefaultInstance()));
    }
  }

  /**
   * Returns the blocking client typed as BlockingInterface, because BlockingStub itself is
   * private.
   */
  public static BlockingInterface newBlockingStub(
      com.google.protobuf.BlockingRpcChannel channel) {
    return new BlockingStub(channel);
  }

  /**
   * Blocking form of the service: each call returns its response or throws ServiceException. It is
   * implemented both by server handlers passed to newReflectiveBlockingService and by
   * BlockingStub.
   */
  public interface BlockingInterface {
    public com.taldevo.proto.rpc.services.apps.RunnableAppListResponse getRunnableAppList(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.apps.AppIconsResponse getAppIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppIconsRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty startApp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppStartRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse getInstalledPackages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.apps.PackageIconsResponse getPackageIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageIconsRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty setPackageNotificationMute(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse getPackageNotificationMuted(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;
  }

  /**
   * Client that waits on the channel for each reply and holds no state other than the channel.
   */
  private static final class BlockingStub implements BlockingInterface {
    private BlockingStub(com.google.protobuf.BlockingRpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Fixed for the stub's lifetime; every method sends through it.
     */
    private final com.google.protobuf.BlockingRpcChannel channel;

    public com.taldevo.proto.rpc.services.apps.RunnableAppListResponse getRunnableAppList(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // The cast relies on the channel returning a message of the prototype's class. A reply of
      // any other class throws ClassCastException here, whereas the callback stub converts such a
      // reply instead.
      return (com.taldevo.proto.rpc.services.apps.RunnableAppListResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.RunnableAppListResponse.getDefaultInstance());
    }

    /**
     * Method index 1, sent and awaited through the blocking channel.
     */
    public com.taldevo.proto.rpc.services.apps.AppIconsResponse getAppIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppIconsRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.apps.AppIconsResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.AppIconsResponse.getDefaultInstance());
    }

    /**
     * Method index 2; the returned Empty only confirms completion.
     */
    public com.taldevo.proto.rpc.services.common.Empty startApp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.AppStartRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }

    /**
     * Method index 3; an Empty request yields an InstalledPackagesResponse.
     */
    public com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse getInstalledPackages(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.InstalledPackagesResponse.getDefaultInstance());
    }

    /**
     * Method index 4; its prototype matches case 4 of getResponsePrototype.
     */
    public com.taldevo.proto.rpc.services.apps.PackageIconsResponse getPackageIcons(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageIconsRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.apps.PackageIconsResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.PackageIconsResponse.getDefaultInstance());
    }

    /**
     * Method index 5; the returned Empty only confirms completion.
     */
    public com.taldevo.proto.rpc.services.common.Empty setPackageNotificationMute(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.apps.PackageNotificationSetMuteRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }

    /**
     * Method index 6; any ServiceException thrown by the channel propagates to the caller
     * unchanged.
     */
    public com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse getPackageNotificationMuted(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        com.taldevo.proto.rpc.services.apps.PackageNotificationGetMutedPackagesResponse.getDefaultInstance());
    }

  }

}
