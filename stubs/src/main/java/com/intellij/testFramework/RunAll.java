// Stand-in for the platform's RunAll: runs every action, then throws the first failure with the others suppressed.
package com.intellij.testFramework;

import com.intellij.util.ThrowableRunnable;

import java.util.List;

public final class RunAll {
  private final List<? extends ThrowableRunnable<?>> myActions;

  public RunAll(List<? extends ThrowableRunnable<?>> actions) { myActions = actions; }

  @SafeVarargs
  public RunAll(ThrowableRunnable<? extends Throwable>... actions) { this(List.of(actions)); }

  @SafeVarargs
  public static void runAll(ThrowableRunnable<? extends Throwable>... actions) { new RunAll(List.of(actions)).run(); }

  public void run() {
    Throwable first = null;
    for (ThrowableRunnable<?> action : myActions) {
      try { action.run(); }
      catch (Throwable t) {
        if (first == null) first = t;
        else first.addSuppressed(t);
      }
    }
    if (first instanceof RuntimeException e) throw e;
    if (first instanceof Error e) throw e;
    if (first != null) throw new RuntimeException(first);
  }
}
