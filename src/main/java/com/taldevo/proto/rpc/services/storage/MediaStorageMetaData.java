/*
 * Declares a five-call media storage RPC service on top of protobuf's generic Service API. On the
 * server side, an Interface or BlockingInterface implementation is wrapped by newReflectiveService
 * or newReflectiveBlockingService, and then callMethod or callBlockingMethod routes a
 * MethodDescriptor by its index to the typed method. On the client side, newStub and
 * newBlockingStub send each typed call through an RpcChannel or BlockingRpcChannel, together with
 * the matching descriptor and response prototype. The index order is shared by every switch and
 * every getMethods().get(n): photos 0, videos 1, audio 2, documents 3, registerEventOnMediaChanged
 * 4. That order must match the method order of the first service in the StorageProtos descriptor.
 */
package com.taldevo.proto.rpc.services.storage;

/**
 * Protobuf service {@code MediaStorageMetaData}
 */
public abstract class MediaStorageMetaData
    implements com.google.protobuf.Service {
  /**
   * Protected, so instances come only from subclasses: the anonymous class in newReflectiveService
   * and the Stub class below.
   */
  protected MediaStorageMetaData() {}

  /**
   * Asynchronous contract for implementations: each method returns nothing and hands its reply to
   * the done callback instead.
   */
  public interface Interface {
    /**
     * The four listing calls take the same PagedRequest type and differ only in the response
     * message they deliver through done.
     */
    public abstract void getPhotos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse> done);

    public abstract void getVideos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse> done);

    public abstract void getAudio(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse> done);

    public abstract void getDocuments(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse> done);

    /**
     * The request is an Empty message, so the call carries no parameters; its answer arrives as a
     * MediaChangedEvent through done.
     */
    public abstract void registerEventOnMediaChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.MediaChangedEvent> done);

  }

  /**
   * Adapts a plain Interface implementation into a full Service. Each override passes controller,
   * request and done through unchanged, so the inherited callMethod can cast and dispatch to them
   * by index.
   */
  public static com.google.protobuf.Service newReflectiveService(
      final Interface impl) {
    return new MediaStorageMetaData() {
      @java.lang.Override
      public  void getPhotos(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.storage.PagedRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse> done) {
        impl.getPhotos(controller, request, done);
      }

      @java.lang.Override
      public  void getVideos(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.storage.PagedRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse> done) {
        impl.getVideos(controller, request, done);
      }

      @java.lang.Override
      public  void getAudio(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.storage.PagedRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse> done) {
        impl.getAudio(controller, request, done);
      }

      @java.lang.Override
      public  void getDocuments(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.storage.PagedRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse> done) {
        impl.getDocuments(controller, request, done);
      }

      @java.lang.Override
      public  void registerEventOnMediaChanged(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.MediaChangedEvent> done) {
        impl.registerEventOnMediaChanged(controller, request, done);
      }

    };
  }

  /**
   * Builds a synchronous BlockingService around a BlockingInterface. This anonymous class does not
   * extend MediaStorageMetaData, so it repeats the descriptor check and the prototype switches
   * itself instead of inheriting them.
   */
  public static com.google.protobuf.BlockingService
      newReflectiveBlockingService(final BlockingInterface impl) {
    return new com.google.protobuf.BlockingService() {
      public final com.google.protobuf.Descriptors.ServiceDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }

      public final com.google.protobuf.Message callBlockingMethod(
          com.google.protobuf.Descriptors.MethodDescriptor method,
          com.google.protobuf.RpcController controller,
          com.google.protobuf.Message request)
          throws com.google.protobuf.ServiceException {
        // Descriptors are compared by identity with this service's descriptor. A method from
        // another service is rejected here even if its index is 0 to 4, which stops it being
        // routed to an unrelated call below.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // The index selects the call and the request cast. For example,
        // getDescriptor().getMethods().get(2) has index 2, so the request is cast to PagedRequest
        // and passed to impl.getAudio. A request of the wrong message type passes the service
        // check but fails at the cast with ClassCastException.
        switch(method.getIndex()) {
          case 0:
            return impl.getPhotos(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request);
          case 1:
            return impl.getVideos(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request);
          case 2:
            return impl.getAudio(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request);
          case 3:
            return impl.getDocuments(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request);
          case 4:
            return impl.registerEventOnMediaChanged(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          // Reached only if this service's descriptor lists more methods than the five handled
          // cases, since the check above has already confirmed the descriptor belongs to this
          // service.
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Returns the default request instance for a method, so a caller that holds only the
      // descriptor can build or parse the request as the right class. Indexes 0 to 3 all share
      // PagedRequest, and index 4 uses Empty.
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
            return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Response prototypes differ per method, unlike requests. For example, index 3 yields
      // DocumentFileInfoResponse and index 4 yields MediaChangedEvent.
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
            return com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.storage.MediaChangedEvent.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

    };
  }

  /**
   * These abstract methods are implemented in two ways: the reflective wrapper forwards them to an
   * Interface, and Stub sends them over a channel. callMethod reaches them through this single set
   * of signatures.
   */
  public abstract void getPhotos(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.storage.PagedRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse> done);

  public abstract void getVideos(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.storage.PagedRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse> done);

  public abstract void getAudio(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.storage.PagedRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse> done);

  public abstract void getDocuments(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.storage.PagedRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse> done);

  public abstract void registerEventOnMediaChanged(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.MediaChangedEvent> done);

  /**
   * Takes the service at position 0 of the StorageProtos file descriptor. Every index-based switch
   * and getMethods().get(n) in this class depends on this being the media storage service.
   */
  public static final
      com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptor() {
    return com.taldevo.proto.rpc.services.storage.StorageProtos.getDescriptor().getServices().get(0);
  }
  /**
   * Instance form of getDescriptor. It is final, so every subclass, stubs included, reports the
   * same static descriptor.
   */
  public final com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }

  /**
   * Generic asynchronous entry point. The caller's done callback is typed for Message, so
   * specializeCallback wraps it as a callback of the specific response type that the typed method
   * expects.
   */
  public final void callMethod(
      com.google.protobuf.Descriptors.MethodDescriptor method,
      com.google.protobuf.RpcController controller,
      com.google.protobuf.Message request,
      com.google.protobuf.RpcCallback<
        com.google.protobuf.Message> done) {
    // Same identity check as in the blocking wrapper. It must run before the switch so that a
    // foreign descriptor's index never selects one of these calls.
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.callMethod() given method descriptor for wrong " +
        "service type.");
    }
    // For example, index 0 casts the request to PagedRequest and calls this.getPhotos with a
    // PhotoFileInfoResponse-typed view of done. Each case returns right after dispatch, so the
    // reply comes only through the callback.
    switch(method.getIndex()) {
      case 0:
        this.getPhotos(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse>specializeCallback(
            done));
        return;
      case 1:
        this.getVideos(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse>specializeCallback(
            done));
        return;
      case 2:
        this.getAudio(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse>specializeCallback(
            done));
        return;
      case 3:
        this.getDocuments(controller, (com.taldevo.proto.rpc.services.storage.PagedRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse>specializeCallback(
            done));
        return;
      case 4:
        this.registerEventOnMediaChanged(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.storage.MediaChangedEvent>specializeCallback(
            done));
        return;
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Same mapping as the blocking wrapper's version. It is final here, so reflective services and
   * stubs share it.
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
        return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.storage.PagedRequest.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Per-method response defaults for the asynchronous service. They stay in step with the response
   * types named in the Interface signatures.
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
        return com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.storage.MediaChangedEvent.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Client factory: every call made on the returned stub is forwarded to the given channel.
   */
  public static Stub newStub(
      com.google.protobuf.RpcChannel channel) {
    return new Stub(channel);
  }

  /**
   * Stub both extends this class and implements Interface. As a result, callMethod on a stub
   * dispatches by index into the stub methods below, which send the call over the channel.
   */
  public static final class Stub extends com.taldevo.proto.rpc.services.storage.MediaStorageMetaData implements Interface {
    private Stub(com.google.protobuf.RpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Assigned once in the constructor and exposed read-only through getChannel.
     */
    private final com.google.protobuf.RpcChannel channel;

    public com.google.protobuf.RpcChannel getChannel() {
      return channel;
    }

    public  void getPhotos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse> done) {
      // Passes descriptor 0, the caller's request and a PhotoFileInfoResponse prototype, so the
      // channel knows which message type the reply is. generalizeCallback turns the typed done
      // into the Message-typed callback the channel API takes, keeping the expected class and
      // default instance for the reply.
      channel.callMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse.class,
          com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse.getDefaultInstance()));
    }

    public  void getVideos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse> done) {
      // Same pattern with descriptor index 1 and VideoFileInfoResponse as the reply type.
      channel.callMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.class,
          com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance()));
    }

    public  void getAudio(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse> done) {
      // Same pattern with descriptor index 2 and AudioFileInfoResponse as the reply type.
      channel.callMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse.class,
          com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse.getDefaultInstance()));
    }

    public  void getDocuments(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse> done) {
      // Same pattern with descriptor index 3 and DocumentFileInfoResponse as the reply type.
      channel.callMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse.class,
          com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse.getDefaultInstance()));
    }

    public  void registerEventOnMediaChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.storage.MediaChangedEvent> done) {
      // Same pattern with descriptor index 4; the Empty request goes out, and the reply is
      // expected as a MediaChangedEvent.
      channel.callMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.MediaChangedEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.storage.MediaChangedEvent.class,
          com.taldevo.proto.rpc.services.storage.MediaChangedEvent.getDefaultInstance()));
    }
  }

  /**
   * Returns the private BlockingStub through its BlockingInterface type, so callers see only the
   * typed synchronous calls.
   */
  public static BlockingInterface newBlockingStub(
      com.google.protobuf.BlockingRpcChannel channel) {
    return new BlockingStub(channel);
  }

  /**
   * Synchronous counterpart of Interface: each call returns its response directly or throws
   * ServiceException, and both server wrappers and blocking stubs use it.
   */
  public interface BlockingInterface {
    public com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse getPhotos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse getVideos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse getAudio(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse getDocuments(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.storage.MediaChangedEvent registerEventOnMediaChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;
  }

  /**
   * Private client that forwards every call to a BlockingRpcChannel; it is reachable only through
   * newBlockingStub.
   */
  private static final class BlockingStub implements BlockingInterface {
    private BlockingStub(com.google.protobuf.BlockingRpcChannel channel) {
      this.channel = channel;
    }

    private final com.google.protobuf.BlockingRpcChannel channel;

    public com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse getPhotos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException {
      // Sends descriptor 0 with the request and a PhotoFileInfoResponse prototype, then casts the
      // returned Message. If the channel returns a different message class, the cast throws
      // ClassCastException. Channel failures surface as ServiceException.
      return (com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.PhotoFileInfoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse getVideos(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException {
      // Same pattern with descriptor index 1; the reply is cast to VideoFileInfoResponse.
      return (com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.VideoFileInfoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse getAudio(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException {
      // Same pattern with descriptor index 2; the reply is cast to AudioFileInfoResponse.
      return (com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.AudioFileInfoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse getDocuments(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.storage.PagedRequest request)
        throws com.google.protobuf.ServiceException {
      // Same pattern with descriptor index 3; the reply is cast to DocumentFileInfoResponse.
      return (com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.DocumentFileInfoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.storage.MediaChangedEvent registerEventOnMediaChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Same pattern with descriptor index 4: the Empty request goes out, and the caller blocks
      // until the channel returns a MediaChangedEvent or throws.
      return (com.taldevo.proto.rpc.services.storage.MediaChangedEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.storage.MediaChangedEvent.getDefaultInstance());
    }

  }
}
