/*
 * Declares the Transfer RPC service: nine operations for creating, sending and cancelling uploads,
 * creating and cancelling downloads, and registering for download chunk, download ended, download
 * trigger and cancel trigger events. The abstract Transfer class is the callback-style server
 * side. Its callMethod checks a method descriptor, casts the request and routes the call to the
 * matching abstract method. newReflectiveService and newReflectiveBlockingService wrap a plain
 * Interface or BlockingInterface implementation so it can be served. Stub and BlockingStub are the
 * client side and send each call through an RpcChannel or BlockingRpcChannel. Every switch and
 * every getMethods().get(n) call relies on the same index order 0 to 8, which must match the
 * method order in the descriptor from TransferProtos.
 */
package com.taldevo.proto.rpc.services.transfer;

import com.taldevo.proto.rpc.services.common.Empty;

/**
 * Server-side base class: a subclass implements the nine abstract callback methods, and the final
 * callMethod and prototype methods below route generic Service calls to them by method index.
 */
public abstract class Transfer
    implements com.google.protobuf.Service {
  /**
   * Protected so instances come only from subclasses, such as the anonymous class in
   * newReflectiveService or Stub.
   */
  protected Transfer() {}
  /**
   * The same nine asynchronous operations as the abstract methods, without the Service plumbing;
   * pass an implementation to newReflectiveService, and note that Stub also implements it for
   * client calls.
   */
  public interface Interface {
    public abstract void createUpload(
        com.google.protobuf.RpcController controller,
        CreateUploadRequest request,
        com.google.protobuf.RpcCallback<CreateUploadResponse> done);

    public abstract void upload(
        com.google.protobuf.RpcController controller,
        UploadRequest request,
        com.google.protobuf.RpcCallback<Empty> done);

    public abstract void cancelUpload(
        com.google.protobuf.RpcController controller,
        CancelUploadRequest request,
        com.google.protobuf.RpcCallback<Empty> done);

    public abstract void createDownload(
        com.google.protobuf.RpcController controller,
        CreateDownloadRequest request,
        com.google.protobuf.RpcCallback<CreateDownloadResponse> done);

    public abstract void cancelDownload(
        com.google.protobuf.RpcController controller,
        CancelDownloadRequest request,
        com.google.protobuf.RpcCallback<Empty> done);

    /**
     * The registerEvent operations take an Empty request, so the call carries no data, and their
     * result type is delivered through done.
     */
    public abstract void registerEventOnDownloadChunk(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<DownloadChunkEvent> done);

    public abstract void registerEventOnDownloadEnded(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<DownloadEndedEvent> done);

    public abstract void registerEventOnDownloadTrigger(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<CreateDownloadTrigger> done);

    public abstract void registerEventOnCancelTrigger(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<CancelTrigger> done);

  }

  /**
   * Builds a Transfer whose overrides forward every call unchanged to impl. The base class still
   * does the descriptor check and the casting, so callMethod with method index 3 reaches the
   * createDownload override below and then impl.createDownload with the same controller, request
   * and callback.
   */
  public static com.google.protobuf.Service newReflectiveService(
      final Interface impl) {
    // An anonymous subclass is needed because Transfer is abstract; it holds impl through the
    // captured final parameter.
    return new Transfer() {
      @java.lang.Override
      public  void createUpload(
          com.google.protobuf.RpcController controller,
          CreateUploadRequest request,
          com.google.protobuf.RpcCallback<CreateUploadResponse> done) {
        impl.createUpload(controller, request, done);
      }

      @java.lang.Override
      public  void upload(
          com.google.protobuf.RpcController controller,
          UploadRequest request,
          com.google.protobuf.RpcCallback<Empty> done) {
        impl.upload(controller, request, done);
      }

      @java.lang.Override
      public  void cancelUpload(
          com.google.protobuf.RpcController controller,
          CancelUploadRequest request,
          com.google.protobuf.RpcCallback<Empty> done) {
        impl.cancelUpload(controller, request, done);
      }

      @java.lang.Override
      public  void createDownload(
          com.google.protobuf.RpcController controller,
          CreateDownloadRequest request,
          com.google.protobuf.RpcCallback<CreateDownloadResponse> done) {
        impl.createDownload(controller, request, done);
      }

      @java.lang.Override
      public  void cancelDownload(
          com.google.protobuf.RpcController controller,
          CancelDownloadRequest request,
          com.google.protobuf.RpcCallback<Empty> done) {
        impl.cancelDownload(controller, request, done);
      }

      @java.lang.Override
      public void registerEventOnDownloadChunk(
          com.google.protobuf.RpcController controller,
          Empty request,
          com.google.protobuf.RpcCallback<DownloadChunkEvent> done) {
        impl.registerEventOnDownloadChunk(controller, request, done);
      }

      @java.lang.Override
      public void registerEventOnDownloadEnded(
          com.google.protobuf.RpcController controller,
          Empty request,
          com.google.protobuf.RpcCallback<DownloadEndedEvent> done) {
        impl.registerEventOnDownloadEnded(controller, request, done);
      }

      @java.lang.Override
      public void registerEventOnDownloadTrigger(
          com.google.protobuf.RpcController controller,
          Empty request,
          com.google.protobuf.RpcCallback<CreateDownloadTrigger> done) {
        impl.registerEventOnDownloadTrigger(controller, request, done);
      }

      @java.lang.Override
      public void registerEventOnCancelTrigger(
          com.google.protobuf.RpcController controller,
          Empty request,
          com.google.protobuf.RpcCallback<CancelTrigger> done) {
        impl.registerEventOnCancelTrigger(controller, request, done);
      }

    };
  }

  /**
   * Adapts a synchronous BlockingInterface into a BlockingService. The returned object reports the
   * same static descriptor as Transfer, and each call returns the result of impl directly instead
   * of going through a callback.
   */
  public static com.google.protobuf.BlockingService
      newReflectiveBlockingService(final BlockingInterface impl) {
    return new com.google.protobuf.BlockingService() {
      @java.lang.Override
      public final com.google.protobuf.Descriptors.ServiceDescriptor
          getDescriptorForType() {
        // getDescriptor here resolves to Transfer's static method, so the blocking wrapper and the
        // callback service share one descriptor object.
        return getDescriptor();
      }

      @java.lang.Override
      public final com.google.protobuf.Message callBlockingMethod(
          com.google.protobuf.Descriptors.MethodDescriptor method,
          com.google.protobuf.RpcController controller,
          com.google.protobuf.Message request)
          throws com.google.protobuf.ServiceException {
        // Reference comparison against the static descriptor: a method descriptor from any other
        // service object is rejected with IllegalArgumentException before its index is used,
        // because the index only has meaning within this service.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // The index is the method's position in the service descriptor. For example, index 5 casts
        // the request to Empty and returns the DownloadChunkEvent from impl. A request of the
        // wrong message type fails here with ClassCastException.
        switch(method.getIndex()) {
          case 0:
            return impl.createUpload(controller, (CreateUploadRequest)request);
          case 1:
            return impl.upload(controller, (UploadRequest)request);
          case 2:
            return impl.cancelUpload(controller, (CancelUploadRequest)request);
          case 3:
            return impl.createDownload(controller, (CreateDownloadRequest)request);
          case 4:
            return impl.cancelDownload(controller, (CancelDownloadRequest)request);
          case 5:
            return impl.registerEventOnDownloadChunk(controller, (Empty)request);
          case 6:
            return impl.registerEventOnDownloadEnded(controller, (Empty)request);
          case 7:
            return impl.registerEventOnDownloadTrigger(controller, (Empty)request);
          case 8:
            return impl.registerEventOnCancelTrigger(controller, (Empty)request);
          default:
            // This is reachable only if the descriptor holds more methods than the nine cases
            // handle, so a method added to the descriptor also needs a case in each switch in this
            // file.
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Returns the empty default instance of the request type for a method, which callers can use
      // as a prototype to build or parse a request of the right class.
      @java.lang.Override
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
            return CreateUploadRequest.getDefaultInstance();
          case 1:
            return UploadRequest.getDefaultInstance();
          case 2:
            return CancelUploadRequest.getDefaultInstance();
          case 3:
            return CreateDownloadRequest.getDefaultInstance();
          case 4:
            return CancelDownloadRequest.getDefaultInstance();
          case 5:
            // Cases 5 to 8 all return Empty because each registerEvent operation takes an Empty
            // request.
            return Empty.getDefaultInstance();
          case 6:
            return Empty.getDefaultInstance();
          case 7:
            return Empty.getDefaultInstance();
          case 8:
            return Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Same lookup as getRequestPrototype but for result types. Upload, cancelUpload and
      // cancelDownload (indexes 1, 2 and 4) all return Empty.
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
            return CreateUploadResponse.getDefaultInstance();
          case 1:
            return Empty.getDefaultInstance();
          case 2:
            return Empty.getDefaultInstance();
          case 3:
            return CreateDownloadResponse.getDefaultInstance();
          case 4:
            return Empty.getDefaultInstance();
          case 5:
            return DownloadChunkEvent.getDefaultInstance();
          case 6:
            return DownloadEndedEvent.getDefaultInstance();
          case 7:
            return CreateDownloadTrigger.getDefaultInstance();
          case 8:
            return CancelTrigger.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

    };
  }

  /**
   * Abstract callback methods that callMethod dispatches to. The result, if any, is passed to
   * done; Stub implements them over a channel and newReflectiveService forwards them to an
   * Interface.
   */
  public abstract void createUpload(
      com.google.protobuf.RpcController controller,
      CreateUploadRequest request,
      com.google.protobuf.RpcCallback<CreateUploadResponse> done);

  public abstract void upload(
      com.google.protobuf.RpcController controller,
      UploadRequest request,
      com.google.protobuf.RpcCallback<Empty> done);

  public abstract void cancelUpload(
      com.google.protobuf.RpcController controller,
      CancelUploadRequest request,
      com.google.protobuf.RpcCallback<Empty> done);

  public abstract void createDownload(
      com.google.protobuf.RpcController controller,
      CreateDownloadRequest request,
      com.google.protobuf.RpcCallback<CreateDownloadResponse> done);

  public abstract void cancelDownload(
      com.google.protobuf.RpcController controller,
      CancelDownloadRequest request,
      com.google.protobuf.RpcCallback<Empty> done);

  public abstract void registerEventOnDownloadChunk(
      com.google.protobuf.RpcController controller,
      Empty request,
      com.google.protobuf.RpcCallback<DownloadChunkEvent> done);

  public abstract void registerEventOnDownloadEnded(
      com.google.protobuf.RpcController controller,
      Empty request,
      com.google.protobuf.RpcCallback<DownloadEndedEvent> done);

  public abstract void registerEventOnDownloadTrigger(
      com.google.protobuf.RpcController controller,
      Empty request,
      com.google.protobuf.RpcCallback<CreateDownloadTrigger> done);

  public abstract void registerEventOnCancelTrigger(
      com.google.protobuf.RpcController controller,
      Empty request,
      com.google.protobuf.RpcCallback<CancelTrigger> done);

  /**
   * Service at position 0 in the TransferProtos file descriptor. Every check in this file compares
   * against this object with !=, so it must keep returning the same instance.
   */
  public static final
      com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptor() {
    return TransferProtos.getDescriptor().getServices().get(0);
  }
  /**
   * Instance form required by Service; it returns the same static descriptor as getDescriptor.
   */
  public final com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }

  /**
   * Generic entry point: validates the descriptor, casts the request to the type for that index,
   * and wraps done with RpcUtil.specializeCallback so the typed method can pass its typed result
   * to a callback that takes any Message.
   */
  public final void callMethod(
      com.google.protobuf.Descriptors.MethodDescriptor method,
      com.google.protobuf.RpcController controller,
      com.google.protobuf.Message request,
      com.google.protobuf.RpcCallback<
        com.google.protobuf.Message> done) {
    // Wrong-service descriptors are rejected before any cast, so a mismatched index never selects
    // an unrelated method.
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.callMethod() given method descriptor for wrong " +
        "service type.");
    }
    // Index 0 is createUpload and index 8 is registerEventOnCancelTrigger. This order must match
    // the getMethods().get(n) calls in Stub and BlockingStub.
    switch(method.getIndex()) {
      case 0:
        this.createUpload(controller, (CreateUploadRequest)request,
          com.google.protobuf.RpcUtil.<CreateUploadResponse>specializeCallback(
            done));
        // Each case returns right after dispatching, so control never falls through into the next
        // method.
        return;
      case 1:
        this.upload(controller, (UploadRequest)request,
          com.google.protobuf.RpcUtil.<Empty>specializeCallback(
            done));
        return;
      case 2:
        this.cancelUpload(controller, (CancelUploadRequest)request,
          com.google.protobuf.RpcUtil.<Empty>specializeCallback(
            done));
        return;
      case 3:
        this.createDownload(controller, (CreateDownloadRequest)request,
          com.google.protobuf.RpcUtil.<CreateDownloadResponse>specializeCallback(
            done));
        return;
      case 4:
        this.cancelDownload(controller, (CancelDownloadRequest)request,
          com.google.protobuf.RpcUtil.<Empty>specializeCallback(
            done));
        return;
      case 5:
        this.registerEventOnDownloadChunk(controller, (Empty)request,
          com.google.protobuf.RpcUtil.<DownloadChunkEvent>specializeCallback(
            done));
        return;
      case 6:
        this.registerEventOnDownloadEnded(controller, (Empty)request,
          com.google.protobuf.RpcUtil.<DownloadEndedEvent>specializeCallback(
            done));
        return;
      case 7:
        this.registerEventOnDownloadTrigger(controller, (Empty)request,
          com.google.protobuf.RpcUtil.<CreateDownloadTrigger>specializeCallback(
            done));
        return;
      case 8:
        this.registerEventOnCancelTrigger(controller, (Empty)request,
          com.google.protobuf.RpcUtil.<CancelTrigger>specializeCallback(
            done));
        return;
      default:
        // Reached only when the descriptor holds a method index with no case here.
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Callback-service version of the request prototype lookup. It uses the same index order as
   * callMethod and the blocking wrapper.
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
        return CreateUploadRequest.getDefaultInstance();
      case 1:
        return UploadRequest.getDefaultInstance();
      case 2:
        return CancelUploadRequest.getDefaultInstance();
      case 3:
        return CreateDownloadRequest.getDefaultInstance();
      case 4:
        return CancelDownloadRequest.getDefaultInstance();
      case 5:
        return Empty.getDefaultInstance();
      case 6:
        return Empty.getDefaultInstance();
      case 7:
        return Empty.getDefaultInstance();
      case 8:
        return Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Callback-service version of the response prototype lookup. A client of this service can use it
   * to know which message class done will receive.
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
        return CreateUploadResponse.getDefaultInstance();
      case 1:
        return Empty.getDefaultInstance();
      case 2:
        return Empty.getDefaultInstance();
      case 3:
        return CreateDownloadResponse.getDefaultInstance();
      case 4:
        return Empty.getDefaultInstance();
      case 5:
        return DownloadChunkEvent.getDefaultInstance();
      case 6:
        return DownloadEndedEvent.getDefaultInstance();
      case 7:
        return CreateDownloadTrigger.getDefaultInstance();
      case 8:
        return CancelTrigger.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Client-side factory: the returned Stub sends every call through channel and does not check it
   * here.
   */
  public static Stub newStub(
      com.google.protobuf.RpcChannel channel) {
    return new Stub(channel);
  }

  /**
   * Client proxy: it extends Transfer, so it can be used as a Service, and implements Interface.
   * Each method hands the channel the method descriptor, the request, a response prototype and a
   * callback adapted by RpcUtil.generalizeCallback to the typed done.
   */
  public static final class Stub extends Transfer implements Interface {
    private Stub(com.google.protobuf.RpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Set once in the private constructor and shared by every call made through this stub.
     */
    private final com.google.protobuf.RpcChannel channel;

    /**
     * Exposes the channel the stub was built with.
     */
    public com.google.protobuf.RpcChannel getChannel() {
      return channel;
    }

    public  void createUpload(
        com.google.protobuf.RpcController controller,
        CreateUploadRequest request,
        com.google.protobuf.RpcCallback<CreateUploadResponse> done) {
      // Descriptor index 0 matches case 0 in callMethod, so a server built from this service
      // routes the call back to createUpload.
      channel.callMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        CreateUploadResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          CreateUploadResponse.class,
          CreateUploadResponse.getDefaultInstance()));
    }

    public  void upload(
        com.google.protobuf.RpcController controller,
        UploadRequest request,
        com.google.protobuf.RpcCallback<Empty> done) {
      // Index 1 is upload. The Empty prototype tells the channel which message class to produce
      // for the reply.
      channel.callMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          Empty.class,
          Empty.getDefaultInstance()));
    }

    public  void cancelUpload(
        com.google.protobuf.RpcController controller,
        CancelUploadRequest request,
        com.google.protobuf.RpcCallback<Empty> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          Empty.class,
          Empty.getDefaultInstance()));
    }

    public  void createDownload(
        com.google.protobuf.RpcController controller,
        CreateDownloadRequest request,
        com.google.protobuf.RpcCallback<CreateDownloadResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        CreateDownloadResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          CreateDownloadResponse.class,
          CreateDownloadResponse.getDefaultInstance()));
    }

    public  void cancelDownload(
        com.google.protobuf.RpcController controller,
        CancelDownloadRequest request,
        com.google.protobuf.RpcCallback<Empty> done) {
      // Index 4 is cancelDownload, which also replies with Empty.
      channel.callMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          Empty.class,
          Empty.getDefaultInstance()));
    }

    public void registerEventOnDownloadChunk(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<DownloadChunkEvent> done) {
      // Index 5 sends an Empty request, and the channel's reply is typed as DownloadChunkEvent for
      // done.
      channel.callMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        DownloadChunkEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          DownloadChunkEvent.class,
          DownloadChunkEvent.getDefaultInstance()));
    }

    public void registerEventOnDownloadEnded(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<DownloadEndedEvent> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        DownloadEndedEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          DownloadEndedEvent.class,
          DownloadEndedEvent.getDefaultInstance()));
    }

    public void registerEventOnDownloadTrigger(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<CreateDownloadTrigger> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(7),
        controller,
        request,
        CreateDownloadTrigger.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          CreateDownloadTrigger.class,
          CreateDownloadTrigger.getDefaultInstance()));
    }

    public void registerEventOnCancelTrigger(
        com.google.protobuf.RpcController controller,
        Empty request,
        com.google.protobuf.RpcCallback<CancelTrigger> done) {
      // Index 8 is the last method. The CancelTrigger prototype types the reply passed to done.
      channel.callMethod(
        getDescriptor().getMethods().get(8),
        controller,
        request,
        CancelTrigger.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          CancelTrigger.class,
          CancelTrigger.getDefaultInstance()));
    }

  }

  /**
   * The declared return type is the interface, so callers cannot reach BlockingStub or its
   * channel.
   */
  public static BlockingInterface newBlockingStub(
      com.google.protobuf.BlockingRpcChannel channel) {
    return new BlockingStub(channel);
  }

  /**
   * Synchronous counterparts of Interface. Each method returns the response or throws
   * ServiceException instead of using a callback.
   */
  public interface BlockingInterface {
    public CreateUploadResponse createUpload(
        com.google.protobuf.RpcController controller,
        CreateUploadRequest request)
        throws com.google.protobuf.ServiceException;

    public Empty upload(
        com.google.protobuf.RpcController controller,
        UploadRequest request)
        throws com.google.protobuf.ServiceException;

    public Empty cancelUpload(
        com.google.protobuf.RpcController controller,
        CancelUploadRequest request)
        throws com.google.protobuf.ServiceException;

    public CreateDownloadResponse createDownload(
        com.google.protobuf.RpcController controller,
        CreateDownloadRequest request)
        throws com.google.protobuf.ServiceException;

    public Empty cancelDownload(
        com.google.protobuf.RpcController controller,
        CancelDownloadRequest request)
        throws com.google.protobuf.ServiceException;

    public DownloadChunkEvent registerEventOnDownloadChunk(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException;

    public DownloadEndedEvent registerEventOnDownloadEnded(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException;

    public CreateDownloadTrigger registerEventOnDownloadTrigger(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException;

    public CancelTrigger registerEventOnCancelTrigger(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException;

  }

  /**
   * Blocking client proxy: each method calls callBlockingMethod with the method descriptor at the
   * fixed index and the response prototype, then casts the returned Message to the declared type.
   */
  private static final class BlockingStub implements BlockingInterface {
    private BlockingStub(com.google.protobuf.BlockingRpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Final and set only in the private constructor, which newBlockingStub alone calls.
     */
    private final com.google.protobuf.BlockingRpcChannel channel;

    public CreateUploadResponse createUpload(
        com.google.protobuf.RpcController controller,
        CreateUploadRequest request)
        throws com.google.protobuf.ServiceException {
      // The cast assumes the channel builds its reply from the supplied prototype. A reply of
      // another message class would throw ClassCastException here.
      return (CreateUploadResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        CreateUploadResponse.getDefaultInstance());
    }


    public Empty upload(
        com.google.protobuf.RpcController controller,
        UploadRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 1 is upload. The reply carries no fields, so the returned Empty only confirms that
      // the call completed without a ServiceException.
      return (Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        Empty.getDefaultInstance());
    }


    public Empty cancelUpload(
        com.google.protobuf.RpcController controller,
        CancelUploadRequest request)
        throws com.google.protobuf.ServiceException {
      return (Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        Empty.getDefaultInstance());
    }


    public CreateDownloadResponse createDownload(
        com.google.protobuf.RpcController controller,
        CreateDownloadRequest request)
        throws com.google.protobuf.ServiceException {
      return (CreateDownloadResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        CreateDownloadResponse.getDefaultInstance());
    }


    public Empty cancelDownload(
        com.google.protobuf.RpcController controller,
        CancelDownloadRequest request)
        throws com.google.protobuf.ServiceException {
      // Index 4 is cancelDownload, with the same Empty handling as upload and cancelUpload.
      return (Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        Empty.getDefaultInstance());
    }


    public DownloadChunkEvent registerEventOnDownloadChunk(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 5 blocks until the channel returns a reply, which is then cast to
      // DownloadChunkEvent.
      return (DownloadChunkEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        DownloadChunkEvent.getDefaultInstance());
    }


    public DownloadEndedEvent registerEventOnDownloadEnded(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException {
      return (DownloadEndedEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        DownloadEndedEvent.getDefaultInstance());
    }


    public CreateDownloadTrigger registerEventOnDownloadTrigger(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 7 returns a CreateDownloadTrigger built from the channel's reply.
      return (CreateDownloadTrigger) channel.callBlockingMethod(
        getDescriptor().getMethods().get(7),
        controller,
        request,
        CreateDownloadTrigger.getDefaultInstance());
    }


    public CancelTrigger registerEventOnCancelTrigger(
        com.google.protobuf.RpcController controller,
        Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 8 is the last method in the descriptor; its reply is cast to CancelTrigger.
      return (CancelTrigger) channel.callBlockingMethod(
        getDescriptor().getMethods().get(8),
        controller,
        request,
        CancelTrigger.getDefaultInstance());
    }

  }
}
