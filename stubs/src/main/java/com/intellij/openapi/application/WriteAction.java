// Stand-in for the platform's WriteAction (no locks here: the action runs at once, on the calling thread).
package com.intellij.openapi.application;

public final class WriteAction {
  private WriteAction() { }

  public static <E extends Throwable> void run(ReadAction.ThrowableRunnable<E> action) throws E { action.run(); }

  public static <E extends Throwable> void runAndWait(ReadAction.ThrowableRunnable<E> action) throws E { action.run(); }

  public static <T, E extends Throwable> T computeAndWait(ReadAction.ThrowableComputable<T, E> action) throws E { return action.compute(); }
}
