package net.wellavik.empresas.utils;

import f.p.d;
import f.p.f_2;
import f.p.j_2;
import f.p.n_2;

/**
 * Routes lifecycle events to the service; ON_START and ON_STOP each reach it at most once per
 * event when a logger is given.
 */
public class MyFirebaseMessagingService_LifecycleAdapter implements d {
  public final MyFirebaseMessagingService service;

  public MyFirebaseMessagingService_LifecycleAdapter(MyFirebaseMessagingService service) {
    this.service = service;
  }

  @Override
  public void a(j_2 owner, f_2.a event, boolean onAny, n_2 logger) {
    boolean hasLogger = logger != null;
    // Catch-all dispatch carries no work here, so only the specific ON_START and ON_STOP passes
    // act.
    if (onAny) {
      return;
    }
    if (event == f_2.a.ON_START) {
      // Without a logger the call always runs; with one, it runs only if the logger accepts this
      // method name for this event type.
      if (!hasLogger || logger.a("onForegroundStart", 1)) {
        service.onForegroundStart();
      }
      return;
    }
    if (event == f_2.a.ON_STOP) {
      if (!hasLogger || logger.a("onForegroundStop", 1)) {
        service.onForegroundStop();
      }
    }
  }
}
