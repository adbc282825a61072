// Stand-in for the platform's ThreadContext: static access to the thread's context (see threadContext.kt).
package com.intellij.concurrency;

import com.intellij.openapi.application.AccessToken;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ThreadContext {
  private ThreadContext() { }

  /** Runs the thread's code with no context until the token is closed. */
  public static AccessToken resetThreadContext() {
    AutoCloseable installed = ThreadContextKt.installThreadContext(EmptyCoroutineContext.INSTANCE, true);
    return new AccessToken() {
      @Override
      public void finish() {
        try { installed.close(); } catch (Exception e) { throw new RuntimeException(e); }
      }
    };
  }

  /** The runnable, to run later (on any thread) in the context the calling thread has now. */
  public static Runnable captureThreadContext(Runnable runnable) {
    CoroutineContext context = ThreadContextKt.currentThreadContext();
    return () -> {
      try (AutoCloseable ignored = ThreadContextKt.installThreadContext(context, true)) {
        runnable.run();
      }
      catch (Exception e) {
        throw e instanceof RuntimeException r ? r : new RuntimeException(e);
      }
    };
  }
}
