/*
 * Defines a remote service of nineteen operations over protobuf messages, usable from either end
 * of a channel. Server code implements Interface or BlockingInterface and wraps it with
 * newReflectiveService or newReflectiveBlockingService, while callers obtain a Stub or
 * BlockingStub bound to a channel. Every path identifies an operation by its position in the
 * service descriptor from getDescriptor, so callMethod, the prototype lookups and the stubs all
 * share one numbering from 0 to 18. Generic incoming messages are cast to the concrete request
 * type for that index, and typed callbacks are adapted to and from the generic Message callbacks
 * of the protobuf service API.
 */
package com.taldevo.proto.rpc.services.mirroring;

/**
 * Mirroring-specific services such as navigation, local/remote clip-board and remote keyboard and pointer events.
 */
public abstract class Mirroring
    implements com.google.protobuf.Service {
  /**
   * The protected constructor means only subclasses can create instances, such as the anonymous
   * wrapper in newReflectiveService and the nested Stub. A server either extends this class and
   * implements the abstract methods, or passes an Interface implementation to
   * newReflectiveService.
   */
  protected Mirroring() {}

  /**
   * Asynchronous contract with the same nineteen operations as the abstract methods of the outer
   * class. Each operation takes a controller, a typed request and a callback that receives the
   * typed response. Stub implements it, and newReflectiveService accepts any implementation, so a
   * plain object can serve calls without subclassing Mirroring.
   */
  public interface Interface {
    /**
     * Index 0 in the descriptor. Request and response are both Empty, so the message types carry
     * no data, and running done is the only result the callback delivers.
     */
    public abstract void startMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * Index 1. It has the same message shapes as startMirroring, so the two differ only by their
     * position in the descriptor, which every dispatch table below uses to tell them apart.
     */
    public abstract void stopMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * Index 2. It is the only operation among indices 0 to 4 whose request is not Empty, while its
     * reply is still Empty.
     */
    public abstract void navigate(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.NavigateRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * Index 3. Request and reply are both Empty, so as far as the message types go, every call
     * carries the same input.
     */
    public abstract void toggleRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * Index 4. Request and reply are both Empty, like indices 0, 1 and 3.
     */
    public abstract void wakeup(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * Index 5. It is the one operation answered with PhysicalNavigationResponse, so its callback
     * is the only one typed to that message.
     */
    public abstract void hasPhysicalNavigation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse> done);

    /**
     * Indices 6 through 12, from touch to keyUp, all reply with NoResponse rather than Empty, and
     * each has its own request type. The prototype tables and stubs below assume NoResponse for
     * exactly these seven indices.
     */
    public abstract void touch(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.TouchRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    /**
     * Index 7. MouseRequest is the type that case 7 of callMethod casts the incoming request to
     * before it reaches this method.
     */
    public abstract void mouse(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.MouseRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    public abstract void scroll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ScrollRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    public abstract void keyPress(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyPressRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    public abstract void sendString(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.StringRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    public abstract void keyDown(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyDownRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    public abstract void keyUp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyUpRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

    /**
     * Indices 13 and 14 take Empty and reply with a ClipItem, while paste at index 15 takes a
     * ClipItem and replies Empty. A ClipItem returned by copy or cut therefore has the type that
     * paste accepts.
     */
    public abstract void copy(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done);

    public abstract void cut(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done);

    /**
     * Index 15. It is the only operation whose request type is ClipItem.
     */
    public abstract void paste(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ClipItem request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    public abstract void selectAll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

    /**
     * Index 17. It takes Empty and delivers a MirroringPermissionStateEvent through the callback,
     * the same type that the response prototype tables list for this index.
     */
    public abstract void registerEventOnCapturingPermissionRequired(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent> done);

    /**
     * Index 18, the last in the numbering. An operation added to the descriptor after it needs
     * matching cases in every switch of this class and a new stub method. Without them, callMethod
     * and the prototype lookups reach their default branch and throw AssertionError.
     */
    public abstract void registerEventOnDisplaySizeChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent> done);

  }

  /**
   * Adapts an Interface implementation into a full Service. The returned object is a Mirroring
   * subclass, so the inherited callMethod does the index dispatch and casting, and each override
   * forwards controller, request and callback unchanged to impl. Nothing is checked or cached
   * here, so a null impl surfaces only as a NullPointerException on the first forwarded call.
   */
  public static com.google.protobuf.Service newReflectiveService(
      final Interface impl) {
    // The anonymous subclass captures impl. The descriptor, callMethod and prototype methods are
    // final in Mirroring, so only these forwarding overrides differ from the base class.
    return new Mirroring() {
      @java.lang.Override
      public  void startMirroring(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        // Forwards without waiting or wrapping, so whether and when done runs is decided entirely
        // by impl. The same holds for every forwarding method in this wrapper.
        impl.startMirroring(controller, request, done);
      }

      @java.lang.Override
      public  void stopMirroring(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.stopMirroring(controller, request, done);
      }

      @java.lang.Override
      public  void navigate(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.NavigateRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        // The request arrives already cast to NavigateRequest by case 2 of callMethod.
        impl.navigate(controller, request, done);
      }

      @java.lang.Override
      public  void toggleRotation(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.toggleRotation(controller, request, done);
      }

      @java.lang.Override
      public  void wakeup(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.wakeup(controller, request, done);
      }

      @java.lang.Override
      public  void hasPhysicalNavigation(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse> done) {
        impl.hasPhysicalNavigation(controller, request, done);
      }

      @java.lang.Override
      public  void touch(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.TouchRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        // The request arrives already cast to TouchRequest by case 6 of callMethod, and the
        // callback has already been narrowed to NoResponse there.
        impl.touch(controller, request, done);
      }

      @java.lang.Override
      public  void mouse(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.MouseRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        impl.mouse(controller, request, done);
      }

      @java.lang.Override
      public  void scroll(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.ScrollRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        impl.scroll(controller, request, done);
      }

      @java.lang.Override
      public  void keyPress(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.KeyPressRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        impl.keyPress(controller, request, done);
      }

      @java.lang.Override
      public  void sendString(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.StringRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        impl.sendString(controller, request, done);
      }

      @java.lang.Override
      public  void keyDown(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.KeyDownRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        impl.keyDown(controller, request, done);
      }

      @java.lang.Override
      public  void keyUp(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.KeyUpRequest request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
        impl.keyUp(controller, request, done);
      }

      @java.lang.Override
      public  void copy(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done) {
        // copy and cut forward identically here, so any difference in their behaviour lies
        // entirely in impl.
        impl.copy(controller, request, done);
      }

      @java.lang.Override
      public  void cut(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done) {
        impl.cut(controller, request, done);
      }

      @java.lang.Override
      public  void paste(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.mirroring.ClipItem request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.paste(controller, request, done);
      }

      @java.lang.Override
      public  void selectAll(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
        impl.selectAll(controller, request, done);
      }

      @java.lang.Override
      public  void registerEventOnCapturingPermissionRequired(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent> done) {
        // The event callback is passed through as is, so how often it runs depends only on impl.
        impl.registerEventOnCapturingPermissionRequired(controller, request, done);
      }

      @java.lang.Override
      public  void registerEventOnDisplaySizeChanged(
          com.google.protobuf.RpcController controller,
          com.taldevo.proto.rpc.services.common.Empty request,
          com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent> done) {
        // Last forwarding override. Its callback was narrowed to DisplaySizeChangedEvent by case
        // 18 of callMethod.
        impl.registerEventOnDisplaySizeChanged(controller, request, done);
      }

    };
  }

  /**
   * Builds a synchronous Service around a BlockingInterface. callBlockingMethod validates the
   * method descriptor, switches on its index to cast the request and call impl, and returns impl's
   * response directly. The prototype methods match those of the asynchronous base class, so a
   * server can parse requests and replies for either form. Exceptions thrown by impl, including
   * ServiceException, propagate out of callBlockingMethod unchanged.
   */
  public static com.google.protobuf.BlockingService
      newReflectiveBlockingService(final BlockingInterface impl) {
    // The anonymous BlockingService keeps no state beyond the captured impl. Each of its methods
    // reads only its arguments and the shared descriptor from getDescriptor.
    return new com.google.protobuf.BlockingService() {
      @java.lang.Override
      public final com.google.protobuf.Descriptors.ServiceDescriptor
          getDescriptorForType() {
        // Resolves to the same static descriptor as Mirroring.getDescriptor, so the identity
        // checks below compare against the same object an asynchronous service would report.
        return getDescriptor();
      }

      @java.lang.Override
      public final com.google.protobuf.Message callBlockingMethod(
          com.google.protobuf.Descriptors.MethodDescriptor method,
          com.google.protobuf.RpcController controller,
          com.google.protobuf.Message request)
          throws com.google.protobuf.ServiceException {
        // This is a reference comparison. A MethodDescriptor from another service, or from a
        // separately built descriptor of this same service, fails here with
        // IllegalArgumentException before any cast is attempted.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // Case numbers must equal method positions in the descriptor. For example, the method at
        // index 9 is routed to impl.keyPress with the request cast to KeyPressRequest. If the
        // request is of another class, that cast throws ClassCastException.
        switch(method.getIndex()) {
          case 0:
            // The Empty returned by impl is handed back as the call's Message result, and a null
            // return is passed on as is.
            return impl.startMirroring(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 1:
            return impl.stopMirroring(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 2:
            // This is the only case among 0 to 4 that casts the request to a non-Empty type.
            return impl.navigate(controller, (com.taldevo.proto.rpc.services.mirroring.NavigateRequest)request);
          case 3:
            return impl.toggleRotation(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 4:
            return impl.wakeup(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 5:
            return impl.hasPhysicalNavigation(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 6:
            // From index 6 on, the return type is NoResponse, matching the response prototype for
            // the same index.
            return impl.touch(controller, (com.taldevo.proto.rpc.services.mirroring.TouchRequest)request);
          case 7:
            return impl.mouse(controller, (com.taldevo.proto.rpc.services.mirroring.MouseRequest)request);
          case 8:
            return impl.scroll(controller, (com.taldevo.proto.rpc.services.mirroring.ScrollRequest)request);
          case 9:
            return impl.keyPress(controller, (com.taldevo.proto.rpc.services.mirroring.KeyPressRequest)request);
          case 10:
            return impl.sendString(controller, (com.taldevo.proto.rpc.services.mirroring.StringRequest)request);
          case 11:
            return impl.keyDown(controller, (com.taldevo.proto.rpc.services.mirroring.KeyDownRequest)request);
          case 12:
            return impl.keyUp(controller, (com.taldevo.proto.rpc.services.mirroring.KeyUpRequest)request);
          case 13:
            // copy and cut both cast the request to Empty and return a ClipItem.
            return impl.copy(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 14:
            return impl.cut(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 15:
            // This is the only case that casts the request to ClipItem, the type that copy and cut
            // at 13 and 14 return.
            return impl.paste(controller, (com.taldevo.proto.rpc.services.mirroring.ClipItem)request);
          case 16:
            return impl.selectAll(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 17:
            return impl.registerEventOnCapturingPermissionRequired(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          case 18:
            return impl.registerEventOnDisplaySizeChanged(controller, (com.taldevo.proto.rpc.services.common.Empty)request);
          default:
            // Reached only for an index outside 0 to 18 on a descriptor that passed the check
            // above, which means the descriptor lists more methods than the cases here handle.
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Lets a server decode request bytes for a blocking call: the default instance returned for
      // a method's index serves as the parse template for that request.
      @java.lang.Override
      public final com.google.protobuf.Message
          getRequestPrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        // Uses the same reference check as callBlockingMethod, so prototype lookups also reject
        // foreign descriptors with IllegalArgumentException.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getRequestPrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Each index must name the same class that callBlockingMethod casts to for that index.
        // Otherwise a request parsed with this prototype fails the cast afterwards.
        switch(method.getIndex()) {
          case 0:
            // Several indices share Empty as their request: 0, 1, 3, 4, 5, 13, 14, 16, 17 and 18
            // all parse their request as Empty.
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.mirroring.NavigateRequest.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 6:
            return com.taldevo.proto.rpc.services.mirroring.TouchRequest.getDefaultInstance();
          case 7:
            return com.taldevo.proto.rpc.services.mirroring.MouseRequest.getDefaultInstance();
          case 8:
            return com.taldevo.proto.rpc.services.mirroring.ScrollRequest.getDefaultInstance();
          case 9:
            return com.taldevo.proto.rpc.services.mirroring.KeyPressRequest.getDefaultInstance();
          case 10:
            return com.taldevo.proto.rpc.services.mirroring.StringRequest.getDefaultInstance();
          case 11:
            return com.taldevo.proto.rpc.services.mirroring.KeyDownRequest.getDefaultInstance();
          case 12:
            return com.taldevo.proto.rpc.services.mirroring.KeyUpRequest.getDefaultInstance();
          case 13:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 14:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 15:
            return com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance();
          case 16:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 17:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 18:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

      // Returns the default instance of the response type for each index, which callers of the
      // blocking service can use as the parse template for replies.
      @java.lang.Override
      public final com.google.protobuf.Message
          getResponsePrototype(
          com.google.protobuf.Descriptors.MethodDescriptor method) {
        // Uses the same descriptor identity check as the other lookups.
        if (method.getService() != getDescriptor()) {
          throw new java.lang.IllegalArgumentException(
            "Service.getResponsePrototype() given method " +
            "descriptor for wrong service type.");
        }
        // Response prototypes by index: Empty for 0 to 4, 15 and 16; PhysicalNavigationResponse
        // for 5; NoResponse for 6 to 12; ClipItem for 13 and 14; and the two event types for 17
        // and 18.
        switch(method.getIndex()) {
          case 0:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 1:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 2:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 3:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 4:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 5:
            return com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse.getDefaultInstance();
          case 6:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 7:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 8:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 9:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 10:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 11:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 12:
            return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
          case 13:
            return com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance();
          case 14:
            return com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance();
          case 15:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 16:
            return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
          case 17:
            // The event types at 17 and 18 appear only as responses; both of those requests are
            // Empty.
            return com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent.getDefaultInstance();
          case 18:
            return com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent.getDefaultInstance();
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }

    };
  }

  /**
   * void startMirroring(Empty)
   */
  public abstract void startMirroring(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * void stopMirroring(Empty)
   */
  public abstract void stopMirroring(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * void navigate(NavigateRequest)
   */
  public abstract void navigate(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.NavigateRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * void toggleRotation(Empty)
   */
  public abstract void toggleRotation(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * void wakeup(Empty)
   */
  public abstract void wakeup(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * PhysicalNavigationResponse hasPhysicalNavigation(Empty)
   */
  public abstract void hasPhysicalNavigation(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse> done);

  /**
   * void touch(TouchRequest)
   */
  public abstract void touch(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.TouchRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * void mouse(MouseRequest)
   */
  public abstract void mouse(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.MouseRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * void scroll(ScrollRequest)
   */
  public abstract void scroll(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.ScrollRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * void keyPress(KeyPressRequest)
   */
  public abstract void keyPress(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.KeyPressRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * void sendString(StringRequest)
   */
  public abstract void sendString(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.StringRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * void keyDown(KeyDownRequest)
   */
  public abstract void keyDown(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.KeyDownRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * void keyUp(KeyUpRequest)
   */
  public abstract void keyUp(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.KeyUpRequest request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done);

  /**
   * ClipItem copy(Empty)
   */
  public abstract void copy(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done);

  /**
   * ClipItem cut(Empty)
   */
  public abstract void cut(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done);

  /**
   * void paste(ClipItem)
   */
  public abstract void paste(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.mirroring.ClipItem request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * selectAll at index 16 takes and returns Empty. Like the other abstract methods, an overriding
   * subclass receives arguments already cast by case 16 of callMethod.
   */
  public abstract void selectAll(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done);

  /**
   * Abstract handler for index 17. callMethod narrows the generic callback to
   * MirroringPermissionStateEvent before calling it, so an implementation can pass only that type
   * to done without a cast.
   */
  public abstract void registerEventOnCapturingPermissionRequired(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent> done);

  /**
   * Abstract handler for index 18. Its callback is narrowed to DisplaySizeChangedEvent by
   * callMethod.
   */
  public abstract void registerEventOnDisplaySizeChanged(
      com.google.protobuf.RpcController controller,
      com.taldevo.proto.rpc.services.common.Empty request,
      com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent> done);

  /**
   * Static, so stubs, wrappers and subclasses all share one descriptor. Every method index used in
   * this class refers to this descriptor's method list.
   */
  public static final
      com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptor() {
    // Takes the service at position 0 of the MirroringProtos file descriptor, so it depends on
    // this service being first in that file. If the file's services are reordered, every identity
    // check and index here would refer to another service.
    return com.taldevo.proto.rpc.services.mirroring.MirroringProtos.getDescriptor().getServices().get(0);
  }
  /**
   * Gives instance access to the static descriptor, as the Service interface requires. It is final
   * so subclasses cannot report a descriptor different from the one callMethod checks against.
   */
  public final com.google.protobuf.Descriptors.ServiceDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }

  /**
   * Generic entry point of the asynchronous service. A server passes a method descriptor, a
   * request already parsed with getRequestPrototype, and an untyped callback. The method checks
   * that the descriptor belongs to this service, then, for the descriptor's index, casts the
   * request and narrows done before calling the matching abstract method. It returns as soon as
   * that method returns; the response reaches done whenever the implementation runs it.
   */
  public final void callMethod(
      com.google.protobuf.Descriptors.MethodDescriptor method,
      com.google.protobuf.RpcController controller,
      com.google.protobuf.Message request,
      com.google.protobuf.RpcCallback<
        com.google.protobuf.Message> done) {
    // Compares by reference against getDescriptor(). A descriptor belonging to any other service
    // object fails with IllegalArgumentException, and no handler runs.
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.callMethod() given method descriptor for wrong " +
        "service type.");
    }
    // This index-to-handler table must agree with the blocking wrapper and the stubs. For example,
    // index 15 casts the request to ClipItem and calls paste with a callback narrowed to Empty.
    switch(method.getIndex()) {
      case 0:
        // specializeCallback presents done to the handler as a callback of the response type. The
        // server still receives a plain Message when the callback runs.
        this.startMirroring(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        // Returning after each call ends dispatch, so no case falls through into the next handler.
        return;
      case 1:
        this.stopMirroring(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 2:
        // Case 2 is the first to cast the request to a type other than Empty.
        this.navigate(controller, (com.taldevo.proto.rpc.services.mirroring.NavigateRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 3:
        this.toggleRotation(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 4:
        this.wakeup(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 5:
        // Only index 5 narrows done to PhysicalNavigationResponse.
        this.hasPhysicalNavigation(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse>specializeCallback(
            done));
        return;
      case 6:
        // Cases 6 to 12 narrow done to NoResponse, matching the response prototypes for those
        // indices.
        this.touch(controller, (com.taldevo.proto.rpc.services.mirroring.TouchRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 7:
        this.mouse(controller, (com.taldevo.proto.rpc.services.mirroring.MouseRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 8:
        this.scroll(controller, (com.taldevo.proto.rpc.services.mirroring.ScrollRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 9:
        this.keyPress(controller, (com.taldevo.proto.rpc.services.mirroring.KeyPressRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 10:
        this.sendString(controller, (com.taldevo.proto.rpc.services.mirroring.StringRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 11:
        this.keyDown(controller, (com.taldevo.proto.rpc.services.mirroring.KeyDownRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 12:
        this.keyUp(controller, (com.taldevo.proto.rpc.services.mirroring.KeyUpRequest)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.NoResponse>specializeCallback(
            done));
        return;
      case 13:
        this.copy(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.mirroring.ClipItem>specializeCallback(
            done));
        return;
      case 14:
        this.cut(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.mirroring.ClipItem>specializeCallback(
            done));
        return;
      case 15:
        // This is the only case that casts the request to ClipItem; it narrows done to Empty.
        this.paste(controller, (com.taldevo.proto.rpc.services.mirroring.ClipItem)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 16:
        this.selectAll(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.common.Empty>specializeCallback(
            done));
        return;
      case 17:
        // The event callbacks at 17 and 18 are narrowed to their event types like any other
        // response.
        this.registerEventOnCapturingPermissionRequired(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent>specializeCallback(
            done));
        return;
      case 18:
        this.registerEventOnDisplaySizeChanged(controller, (com.taldevo.proto.rpc.services.common.Empty)request,
          com.google.protobuf.RpcUtil.<com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent>specializeCallback(
            done));
        return;
      default:
        // Reached only with an index outside 0 to 18 on a descriptor that passed the identity
        // check above.
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Base-class request prototype lookup, with the same table as the blocking wrapper. A server
   * parses the request bytes for a method with the instance returned here, then hands the message
   * to callMethod, whose cast for the same index must agree.
   */
  public final com.google.protobuf.Message
      getRequestPrototype(
      com.google.protobuf.Descriptors.MethodDescriptor method) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.getRequestPrototype() given method " +
        "descriptor for wrong service type.");
    }
    // For example, index 2 yields NavigateRequest's default instance, which is the class that case
    // 2 of callMethod casts to.
    switch(method.getIndex()) {
      case 0:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.mirroring.NavigateRequest.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 6:
        return com.taldevo.proto.rpc.services.mirroring.TouchRequest.getDefaultInstance();
      case 7:
        return com.taldevo.proto.rpc.services.mirroring.MouseRequest.getDefaultInstance();
      case 8:
        return com.taldevo.proto.rpc.services.mirroring.ScrollRequest.getDefaultInstance();
      case 9:
        return com.taldevo.proto.rpc.services.mirroring.KeyPressRequest.getDefaultInstance();
      case 10:
        return com.taldevo.proto.rpc.services.mirroring.StringRequest.getDefaultInstance();
      case 11:
        return com.taldevo.proto.rpc.services.mirroring.KeyDownRequest.getDefaultInstance();
      case 12:
        return com.taldevo.proto.rpc.services.mirroring.KeyUpRequest.getDefaultInstance();
      case 13:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 14:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 15:
        return com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance();
      case 16:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 17:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 18:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Response prototype lookup for the asynchronous service. It names, for each index, the message
   * class that the stubs also pass to their channel as the expected reply.
   */
  public final com.google.protobuf.Message
      getResponsePrototype(
      com.google.protobuf.Descriptors.MethodDescriptor method) {
    if (method.getService() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "Service.getResponsePrototype() given method " +
        "descriptor for wrong service type.");
    }
    // For example, index 13 yields the ClipItem default instance, the same prototype that
    // Stub.copy hands to channel.callMethod.
    switch(method.getIndex()) {
      case 0:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 1:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 2:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 3:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 4:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 5:
        return com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse.getDefaultInstance();
      case 6:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 7:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 8:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 9:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 10:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 11:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 12:
        return com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance();
      case 13:
        return com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance();
      case 14:
        return com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance();
      case 15:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 16:
        return com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance();
      case 17:
        return com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent.getDefaultInstance();
      case 18:
        return com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent.getDefaultInstance();
      default:
        throw new java.lang.AssertionError("Can't get here.");
    }
  }

  /**
   * Creates the asynchronous client proxy, which sends each request over the channel using the
   * method descriptor at a fixed index. The channel is stored without checks, so a null channel
   * fails only on the first call.
   */
  public static Stub newStub(
      com.google.protobuf.RpcChannel channel) {
    return new Stub(channel);
  }

  /**
   * Client side of the service. It extends Mirroring, so it is itself a Service: its inherited
   * callMethod would route generic calls through these typed methods onto the channel. It also
   * implements Interface, so callers can depend on that interface alone.
   */
  public static final class Stub extends com.taldevo.proto.rpc.services.mirroring.Mirroring implements Interface {
    /**
     * The constructor is private, so newStub is the only way to create a Stub.
     */
    private Stub(com.google.protobuf.RpcChannel channel) {
      this.channel = channel;
    }

    /**
     * Every call goes through this channel. The stub keeps no other state, so calls share no
     * ordering or session beyond what the channel provides.
     */
    private final com.google.protobuf.RpcChannel channel;

    /**
     * Exposes the channel so callers can reach the transport the stub sends through.
     */
    public com.google.protobuf.RpcChannel getChannel() {
      return channel;
    }

    /**
     * Sends index 0 through the channel with an Empty response prototype. The stub neither waits
     * for nor inspects the result.
     */
    public  void startMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      // Arguments in order: the method descriptor at position 0, the caller's controller and
      // request unchanged, the default Empty as the channel's response prototype, and done adapted
      // by generalizeCallback so the channel can deliver a plain Message. The position passed to
      // get must equal this method's case number in callMethod and the prototype tables.
      channel.callMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    public  void stopMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      // Identical to startMirroring except for position 1; that index alone decides which
      // operation the serving side runs.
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

    public  void navigate(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.NavigateRequest request,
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

    public  void toggleRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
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

    public  void wakeup(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    public  void hasPhysicalNavigation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse> done) {
      // Index 5. The prototype and the callback adapter both use PhysicalNavigationResponse, and
      // the adapter rebuilds a reply of another message class into that type before done runs.
      channel.callMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse.class,
          com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse.getDefaultInstance()));
    }

    public  void touch(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.TouchRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      // Index 6. The NoResponse prototype and adapter used here are the same for the input methods
      // up to index 12.
      channel.callMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    public  void mouse(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.MouseRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(7),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    public  void scroll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ScrollRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(8),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    public  void keyPress(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyPressRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(9),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    public  void sendString(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.StringRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      // Index 10 sends a StringRequest, with a NoResponse prototype like the other input methods.
      channel.callMethod(
        getDescriptor().getMethods().get(10),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    public  void keyDown(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyDownRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(11),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    public  void keyUp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyUpRequest request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.NoResponse> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(12),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.NoResponse.class,
          com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance()));
    }

    /**
     * Index 13. copy and cut differ only in the index they send, 13 versus 14, so swapping those
     * numbers would route each call to the other operation.
     */
    public  void copy(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(13),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.mirroring.ClipItem.class,
          com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance()));
    }

    public  void cut(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.ClipItem> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(14),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.mirroring.ClipItem.class,
          com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance()));
    }

    /**
     * Index 15 sends the caller's ClipItem as the request and expects Empty back.
     */
    public  void paste(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ClipItem request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(15),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    public  void selectAll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.common.Empty> done) {
      channel.callMethod(
        getDescriptor().getMethods().get(16),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.common.Empty.class,
          com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance()));
    }

    public  void registerEventOnCapturingPermissionRequired(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent> done) {
      // Index 17. The prototype and adapter both use MirroringPermissionStateEvent, so done
      // receives that type.
      channel.callMethod(
        getDescriptor().getMethods().get(17),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent.class,
          com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent.getDefaultInstance()));
    }

    public  void registerEventOnDisplaySizeChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request,
        com.google.protobuf.RpcCallback<com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent> done) {
      // Index 18 is the highest position the stubs use. The reply is adapted to
      // DisplaySizeChangedEvent before done runs.
      channel.callMethod(
        getDescriptor().getMethods().get(18),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent.getDefaultInstance(),
        com.google.protobuf.RpcUtil.generalizeCallback(
          done,
          com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent.class,
          com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent.getDefaultInstance()));
    }
  }

  /**
   * Creates the synchronous client proxy over a BlockingRpcChannel. The result is typed as
   * BlockingInterface because BlockingStub itself is private.
   */
  public static BlockingInterface newBlockingStub(
      com.google.protobuf.BlockingRpcChannel channel) {
    return new BlockingStub(channel);
  }

  /**
   * Synchronous counterpart of Interface: each operation returns its response directly and may
   * throw ServiceException instead of completing a callback. BlockingStub implements it for
   * callers, and newReflectiveBlockingService wraps a server implementation of it.
   */
  public interface BlockingInterface {
    /**
     * The Empty return type matches the Empty response prototype at index 0. The blocking wrapper
     * returns whatever this method produces as the call's result.
     */
    public com.taldevo.proto.rpc.services.common.Empty startMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty stopMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty navigate(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.NavigateRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty toggleRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty wakeup(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse hasPhysicalNavigation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    /**
     * touch through keyUp return NoResponse, matching indices 6 to 12 of the response prototypes.
     */
    public com.taldevo.proto.rpc.services.common.NoResponse touch(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.TouchRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.NoResponse mouse(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.MouseRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.NoResponse scroll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ScrollRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.NoResponse keyPress(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyPressRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.NoResponse sendString(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.StringRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.NoResponse keyDown(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyDownRequest request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.NoResponse keyUp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyUpRequest request)
        throws com.google.protobuf.ServiceException;

    /**
     * copy and cut return the ClipItem directly, while paste takes one as its request.
     */
    public com.taldevo.proto.rpc.services.mirroring.ClipItem copy(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.mirroring.ClipItem cut(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty paste(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ClipItem request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.common.Empty selectAll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent registerEventOnCapturingPermissionRequired(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;

    public com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent registerEventOnDisplaySizeChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException;
  }

  /**
   * Private implementation behind newBlockingStub. Each method makes one callBlockingMethod call
   * on the channel and casts the returned Message to the declared response type.
   */
  private static final class BlockingStub implements BlockingInterface {
    private BlockingStub(com.google.protobuf.BlockingRpcChannel channel) {
      this.channel = channel;
    }

    /**
     * The blocking stub's only state, set once in the constructor.
     */
    private final com.google.protobuf.BlockingRpcChannel channel;

    public com.taldevo.proto.rpc.services.common.Empty startMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Passes descriptor position 0, the caller's controller and request, and an Empty prototype.
      // The channel's result is cast to Empty, so a channel returning another message class makes
      // this throw ClassCastException; a ServiceException from the channel propagates unchanged.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(0),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty stopMirroring(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Position 1 selects stopMirroring on the serving side.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(1),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty navigate(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.NavigateRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(2),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty toggleRotation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(3),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty wakeup(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(4),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse hasPhysicalNavigation(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Index 5. The cast must match the PhysicalNavigationResponse prototype passed alongside it.
      return (com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(5),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse touch(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.TouchRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(6),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse mouse(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.MouseRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(7),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse scroll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ScrollRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(8),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse keyPress(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyPressRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(9),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse sendString(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.StringRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(10),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse keyDown(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyDownRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(11),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.NoResponse keyUp(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.KeyUpRequest request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.NoResponse) channel.callBlockingMethod(
        getDescriptor().getMethods().get(12),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.NoResponse.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.mirroring.ClipItem copy(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // The cast target ClipItem must match the prototype passed to the channel for index 13.
      return (com.taldevo.proto.rpc.services.mirroring.ClipItem) channel.callBlockingMethod(
        getDescriptor().getMethods().get(13),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.mirroring.ClipItem cut(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.mirroring.ClipItem) channel.callBlockingMethod(
        getDescriptor().getMethods().get(14),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.ClipItem.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty paste(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.mirroring.ClipItem request)
        throws com.google.protobuf.ServiceException {
      // paste returns Empty after sending the caller's ClipItem.
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(15),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.common.Empty selectAll(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.common.Empty) channel.callBlockingMethod(
        getDescriptor().getMethods().get(16),
        controller,
        request,
        com.taldevo.proto.rpc.services.common.Empty.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent registerEventOnCapturingPermissionRequired(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      return (com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(17),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent.getDefaultInstance());
    }


    public com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent registerEventOnDisplaySizeChanged(
        com.google.protobuf.RpcController controller,
        com.taldevo.proto.rpc.services.common.Empty request)
        throws com.google.protobuf.ServiceException {
      // Last blocking method, at index 18. It follows the same pattern, with
      // DisplaySizeChangedEvent as both the prototype and the cast target.
      return (com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent) channel.callBlockingMethod(
        getDescriptor().getMethods().get(18),
        controller,
        request,
        com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent.getDefaultInstance());
    }

  }

}
