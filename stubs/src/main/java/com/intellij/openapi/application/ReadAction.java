// Stand-in for the platform's ReadAction (no locks here: the action runs at once).
package com.intellij.openapi.application;

public final class ReadAction {
  private ReadAction() { }

  public interface ThrowableRunnable<E extends Throwable> { void run() throws E; }

  public interface ThrowableComputable<T, E extends Throwable> { T compute() throws E; }

  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E { action.run(); }

  public static <T, E extends Throwable> T compute(ThrowableComputable<T, E> action) throws E { return action.compute(); }
}
