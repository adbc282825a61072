// The host's part: the application. The event thread is Swing's; read and write actions run at once (the stand-in
// has no model lock; read access is the event thread or inside an action); restart and exit are printed, since the host process is the start itself;
// as the start ends, it saves everything, as the platform does on exit.
package com.intellij.idea;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Computable;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.*;

public final class HostApplication extends ComponentHost implements com.intellij.openapi.application.impl.ApplicationImpl {
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "pooled");
    t.setDaemon(true);
    return t;
  });

  public HostApplication() { super(Descriptors.applicationServices, Descriptors.applicationListeners, null); }

  @Override public void invokeLater(Runnable runnable) { EventQueue.invokeLater(runnable); }

  @Override public void invokeAndWait(Runnable runnable) {
    if (EventQueue.isDispatchThread()) { runnable.run(); return; }
    try {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InterruptedException e) { throw new RuntimeException(e); }
    catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException r) throw r;
      throw new RuntimeException(e.getCause());
    }
  }

  private final ThreadLocal<int[]> actionDepth = ThreadLocal.withInitial(() -> new int[1]);

  private <T> T inAction(Computable<T> computation) {
    actionDepth.get()[0]++;
    try { return computation.compute(); }
    finally { actionDepth.get()[0]--; }
  }

  @Override public void runReadAction(Runnable action) { inAction(() -> { action.run(); return null; }); }
  @Override public <T> T runReadAction(Computable<T> computation) { return inAction(computation); }
  @Override public void runWriteAction(Runnable action) { inAction(() -> { action.run(); return null; }); }
  @Override public <T> T runWriteAction(Computable<T> computation) { return inAction(computation); }
  @Override public boolean isDispatchThread() { return EventQueue.isDispatchThread(); }
  @Override public boolean isReadAccessAllowed() { return isDispatchThread() || actionDepth.get()[0] > 0; }
  @Override public boolean isWriteAccessAllowed() { return true; }
  @Override public void assertIsDispatchThread() { }
  @Override public void assertReadAccessAllowed() { }
  @Override public boolean isUnitTestMode() { return Boolean.getBoolean("idea.is.unit.test"); }
  @Override public boolean isHeadlessEnvironment() { return GraphicsEnvironment.isHeadless(); }
  @Override public boolean isCommandLine() { return true; }
  @Override public boolean isInternal() { return Boolean.getBoolean("idea.is.internal"); }
  @Override public Future<?> executeOnPooledThread(Runnable action) { return pool.submit(action); }
  @Override public <T> Future<T> executeOnPooledThread(Callable<T> action) { return pool.submit(action); }
  @Override public void restart() { System.out.println("[host] restart requested"); }
  @Override public void exit() { System.out.println("[host] exit requested"); }

  private final java.util.List<com.intellij.openapi.application.ApplicationListener> applicationListeners = new CopyOnWriteArrayList<>();

  @Override public void addApplicationListener(com.intellij.openapi.application.ApplicationListener listener, com.intellij.openapi.Disposable parent) {
    applicationListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parent, () -> applicationListeners.remove(listener));
  }

  /** As the start ends: everything is saved (and what that sets off settles), the application will be closed (on its
   *  topic), then it exits (to its listeners). */
  public void close() {
    // saved as the host's work, so that what the save sets off (listeners' later work, messages to the backend) settles
    HostDispatcher.INSTANCE.dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, this::saveAll);
    HostDispatcher.INSTANCE.awaitIdle(300, 30_000);
    getMessageBus().syncPublisher(com.intellij.ide.AppLifecycleListener.TOPIC).appWillBeClosed(false);
    for (com.intellij.openapi.application.ApplicationListener listener : applicationListeners) listener.applicationExiting();
  }
}
