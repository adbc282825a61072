// Stand-in for the platform's EdtTestUtil: runs a block on the event dispatch thread and waits for it.
package com.intellij.testFramework;

import com.intellij.util.ThrowableRunnable;

import java.awt.EventQueue;

public final class EdtTestUtil {
  private EdtTestUtil() { }

  public static <T extends Throwable> void runInEdtAndWait(ThrowableRunnable<T> runnable) throws T {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    Throwable[] failure = new Throwable[1];
    try {
      EventQueue.invokeAndWait(() -> {
        try { runnable.run(); }
        catch (Throwable t) { failure[0] = t; }
      });
    }
    catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e);
    }
    if (failure[0] != null) {
      @SuppressWarnings("unchecked") T t = (T)failure[0];
      throw t;
    }
  }
}
