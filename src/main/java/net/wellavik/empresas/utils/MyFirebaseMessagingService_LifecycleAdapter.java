/*
 * Forwards lifecycle events to the wrapped service: ON_START calls onForegroundStart and ON_STOP
 * calls onForegroundStop. When a logger is passed, it must approve each call by method name first,
 * and any other event does nothing.
 */
package net.wellavik.empresas.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyFirebaseMessagingService_LifecycleAdapter implements GeneratedAdapter {
  public final MyFirebaseMessagingService service;

  public MyFirebaseMessagingService_LifecycleAdapter(MyFirebaseMessagingService service) {
    this.service = service;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Neither method observes ON_ANY, so the pass made for any-event observers returns without
    // calling the service.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onForegroundStart", 1)) {
        service.onForegroundStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onForegroundStop", 1)) {
        service.onForegroundStop();
      }
    }
  }
}
