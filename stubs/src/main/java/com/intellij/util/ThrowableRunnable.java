// Stand-in for the platform's ThrowableRunnable: a block that may throw.
package com.intellij.util;

@FunctionalInterface
public interface ThrowableRunnable<E extends Throwable> extends com.intellij.openapi.application.ReadAction.ThrowableRunnable<E> {
  @Override void run() throws E;
}
