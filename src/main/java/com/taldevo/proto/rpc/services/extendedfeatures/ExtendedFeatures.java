/*
 * Defines the six-method extended features RPC service on top of protobuf's generic Service API,
 * for both serving and calling. Servers either subclass the abstract class or give an Interface or
 * BlockingInterface implementation to newReflectiveService or newReflectiveBlockingService, and
 * incoming calls are routed by callMethod or callBlockingMethod. Clients get a Stub or a blocking
 * stub that forwards each typed call to an RpcChannel. Every part finds a method by its index, 0
 * to 5, in the service descriptor taken from ExtendedFeaturesProtos, so the switch cases, the
 * prototype tables and the getMethods().get(i) calls must all keep that same order.
 */
package com.taldevo.proto.rpc.services.extendedfeatures;

public abstract class ExtendedFeatures
    implements com.google.protobuf.Service {
  /**
   * Protected so that only subclasses can be created: server implementations, the anonymous class
   * in newReflectiveService, and Stub.
   */
  protected ExtendedFeatures() {}

  /**
   * Callback form of the six calls: each result is delivered by invoking done rather than by
   * returning it. Stub implements it for clients, and newReflectiveService turns any
   * implementation into a Service.
   */
  public interface Interface {
    /**
     * rpc isEnabled(.common.Empty) returns (.extendedfeatures.EnabledResponse);
     */
    public abstract void isEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse> done);

    /**
     * rpc freezeRotation(.extendedfeatures.FreezeRotationRequest) returns (.common.Empty);
     */
    public abstract void freezeRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * rpc thawRotation(.common.Empty) returns (.common.Empty);
     */
    public abstract void thawRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * rpc setElasticUiEnabled(.extendedfeatures.SetElasticUiEnabledRequest) returns (.common.Empty);
     */
    public abstract void setElasticUiEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * rpc startHotspot(.common.Empty) returns (.extendedfeatures.StartHotspotResponse);
     */
    public abstract void startHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse> done);

    /**
     * rpc stopHotspot(.common.Empty) returns (.common.Empty);
     */
    public abstract void stopHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  }

  /**
   * Adapts an Interface implementation into a Service by subclassing this class with methods that
   * pass controller, request and done unchanged to impl. Dispatch by method descriptor comes from
   * the inherited callMethod, so impl always receives typed requests; impl must call done itself
   * to deliver a response.
   */
  public static com.google.protobuf.Service newReflectiveService(
      final Interface impl) {
    return new ExtendedFeatures() {
      @java.lang.Override
      public  void isEnabled(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse> done) {
        // Delegation is direct, so any exception thrown by impl propagates to whoever called
        // callMethod.
        impl.isEnabled(controller, request, done);
      }

      @java.lang.Override
      public  void freezeRotation(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.freezeRotation(controller, request, done);
      }

      @java.lang.Override
      public  void thawRotation(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.thawRotation(controller, request, done);
      }

      @java.lang.Override
      public  void setElasticUiEnabled(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.setElasticUiEnabled(controller, request, done);
      }

      @java.lang.Override
      public  void startHotspot(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse> done) {
        impl.startHotspot(controller, request, done);
      }

      @java.lang.Override
      public  void stopHotspot(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.stopHotspot(controller, request, done);
      }

    };
  }

  /**
   * Builds a BlockingService around a BlockingInterface, for servers that answer synchronously:
   * callBlockingMethod picks the method by descriptor index, casts the request and returns impl's
   * response directly. The prototype lookups repeat the tables of the outer class so a framework
   * can build requests and responses for this service without an ExtendedFeatures instance.
   */
  public static com.google.protobuf.BlockingService
      newReflectiveBlockingService(final BlockingInterface impl) {
    return new com.google.protobuf.BlockingService() {
      @java.lang.Override
      public final com.google.protobuf.Descriptors.ServiceDescriptor
          getDescriptorForType() {
        // Uses the outer static descriptor, since this anonymous class does not extend
        // ExtendedFeatures.
        return getDescriptor();
      }

      @java.lang.Override
      public final com.google.protobuf.Message callBlockingMethod(
          com.google.protobuf.Descriptors.MethodDescriptor method,
          com.google.protobuf.RpcController controller,
          com.google.protobuf.Message request)
          throws com.google.protobuf.ServiceException {
        // Reference comparison: the descriptor must be the very ServiceDescriptor instance held by
        // ExtendedFeaturesProtos. Without this check, a method of another service whose index is 0
        // to 5 would be routed here and handed a request of the wrong type.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // The index selects both the impl method and the cast; for example index 1 casts the
        // request to FreezeRotationRequest and calls freezeRotation. A request of any other type
        // fails with ClassCastException.
        switch(method.getIndex()) {
          case 0:
            return impl.isEnabled(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 1:
            return impl.freezeRotation(controller, (com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest)request);
          case 2:
            return impl.thawRotation(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 3:
            return impl.setElasticUiEnabled(controller, (com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest)request);
          case 4:
            return impl.startHotspot(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 5:
            return impl.stopHotspot(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          default:
            // Reachable only if the descriptor lists more methods than these six cases, since the
            // service check above already rejects foreign descriptors.
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Returns the empty default instance of the method's request type, for example
      // SetElasticUiEnabledRequest for index 3; a caller can use it as a prototype to build or
      // parse a request. Four of the six methods take Empty.
      @java.lang.Override
      public final com.google.protobuf.Message
          getRequestPrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getRequestPrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Same index order as callBlockingMethod; a method moved in the descriptor must move here
        // too.
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Same lookup for the response type: only isEnabled at index 0 and startHotspot at index 4
      // have their own reply messages, the other four answer with Empty.
      @java.lang.Override
      public final com.google.protobuf.Message
          getResponsePrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getResponsePrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Index 1 maps to Empty here even though its request is FreezeRotationRequest, so request
        // and response tables are not interchangeable.
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

    };
  }

  /**
   * rpc isEnabled(.common.Empty) returns (.extendedfeatures.EnabledResponse);
   */
  public abstract void isEnabled(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse> done);

  /**
   * rpc freezeRotation(.extendedfeatures.FreezeRotationRequest) returns (.common.Empty);
   */
  public abstract void freezeRotation(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * rpc thawRotation(.common.Empty) returns (.common.Empty);
   */
  public abstract void thawRotation(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * rpc setElasticUiEnabled(.extendedfeatures.SetElasticUiEnabledRequest) returns (.common.Empty);
   */
  public abstract void setElasticUiEnabled(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * rpc startHotspot(.common.Empty) returns (.extendedfeatures.StartHotspotResponse);
   */
  public abstract void startHotspot(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse> done);

  /**
   * rpc stopHotspot(.common.Empty) returns (.common.Empty);
   */
  public abstract void stopHotspot(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * Static and shared by every instance, stub and anonymous class in this file; it takes service 0
   * of the file descriptor, so this service must stay the first one declared there. The first call
   * also runs ExtendedFeaturesProtos's static initialization if that has not happened yet.
   */
  public static final
      com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptor() {
    return com.taldevo.proto.rpc.services.extendedfeatures.ExtendedFeaturesProtos.getDescriptor().getServices().get(0);
  }
  /**
   * Instance form of getDescriptor that Service requires; final so that no subclass can report a
   * different descriptor.
   */
  public final com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }

  /**
   * Generic server entry point: checks the descriptor, casts the request to the method's type and
   * calls the matching abstract method. The response is not returned here; it reaches the caller
   * only when the implementation invokes done, which may happen after callMethod has already
   * returned.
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
    switch(method.getIndex()) {
      case 0:
        // specializeCallback adapts done, which accepts any Message, to the typed callback the
        // method expects; for example the EnabledResponse given by isEnabled is passed on to done
        // as a plain Message.
        this.isEnabled(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse>specializeCallback(
            done));
        // Each case returns; without it control would fall through and also invoke the next method
        // with the same request.
        return;
      case 1:
        this.freezeRotation(controller, (com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 2:
        this.thawRotation(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 3:
        this.setElasticUiEnabled(controller, (com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 4:
        this.startHotspot(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse>specializeCallback(
            done));
        return;
      case 5:
        this.stopHotspot(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      // As in the blocking service, this is reached only if the descriptor has more methods than
      // the six handled here.
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Same table as in newReflectiveBlockingService; both must be changed together whenever a
   * method's request type changes.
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
        return com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Index 0 maps to EnabledResponse and index 4 to StartHotspotResponse; every other method
   * answers with Empty.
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
        return com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Creates an asynchronous client bound to the given channel; the channel is stored without
   * checks, so a null channel fails only on the first call.
   */
  public static Stub newStub(
      com.google.protobuf.RpcChannel channel) {
    return new Stub(channel);
  }

  /**
   * Client side of the callback form: each method sends its request through channel.callMethod
   * with the method descriptor at its fixed index and the response default instance as prototype,
   * so the channel knows which type to produce. Because Stub also extends ExtendedFeatures, the
   * inherited callMethod can drive it by descriptor as well.
   */
  public static final class Stub extends com.taldevo.proto.rpc.services.extendedfeatures.ExtendedFeatures implements Interface {
    private Stub(com.google.protobuf.RpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Set once in the constructor and shared by all six calls.
     */
    private final com.google.protobuf.RpcChannel channel;

    public com.google.protobuf.RpcChannel getChannel() {
      return channel;
    }

    public  void isEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse> done) {
      // getMethods().get(0) must be isEnabled. generalizeCallback wraps done so the channel can
      // reply with a plain Message, and the EnabledResponse class and default instance let that
      // reply reach done as an EnabledResponse.
      channel.callMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse.class,
          com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse.getDefaultInstance()));
    }

    public  void freezeRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      // Index 1 must stay freezeRotation; the reply type is Empty, so done receives an Empty on
      // success.
      channel.callMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    public  void thawRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      // Index 2; the request and the reply are both Empty.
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

    public  void setElasticUiEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      // Index 3 carries a SetElasticUiEnabledRequest and expects Empty back.
      channel.callMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    public  void startHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse> done) {
      // Index 4, startHotspot, is the only call besides isEnabled with its own reply type,
      // StartHotspotResponse.
      channel.callMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse.class,
          com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse.getDefaultInstance()));
    }

    public  void stopHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      // Index 5 is the last method; adding a method means extending every switch, table and stub
      // in this class in the same order.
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
  }

  /**
   * Returns the interface type, so callers never see the private BlockingStub class; like newStub,
   * it does not check the channel.
   */
  public static BlockingInterface newBlockingStub(
      com.google.protobuf.BlockingRpcChannel channel) {
    return new BlockingStub(channel);
  }

  /**
   * Synchronous form of the six calls: each returns its response or throws ServiceException.
   * BlockingStub implements it for clients, and newReflectiveBlockingService wraps it for servers.
   */
  public interface BlockingInterface {
    public com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse isEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty freezeRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty thawRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty setElasticUiEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse startHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty stopHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;
  }

  /**
   * Blocking client: each call asks the channel to run the method at its fixed descriptor index
   * and casts the returned Message to the expected type.
   */
  private static final class BlockingStub implements BlockingInterface {
    private BlockingStub(com.google.protobuf.BlockingRpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Final and assigned only in the constructor.
     */
    private final com.google.protobuf.BlockingRpcChannel channel;

    public com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse isEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // The default instance tells the channel which type to build; the cast relies on the channel
      // returning that same type, and any other type raises ClassCastException.
      return (com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty freezeRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 1, freezeRotation; the caller gets back an Empty.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty thawRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 2, thawRotation, sends and receives Empty.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty setElasticUiEnabled(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 3, setElasticUiEnabled, with Empty as the reply.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse startHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 4; the cast yields the StartHotspotResponse built from the prototype passed here.
      return (com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty stopHotspot(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 5, stopHotspot; it must match getDescriptor().getMethods() order just as the switch
      // cases do.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }

  }

}
