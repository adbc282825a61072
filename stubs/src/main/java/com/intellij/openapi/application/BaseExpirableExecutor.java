// Stand-in for the platform's BaseExpirableExecutor: an executor whose tasks expire with a disposable.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;

public interface BaseExpirableExecutor<E extends BaseExpirableExecutor<E>> {
  /** This executor, but its tasks do not run once {@code disposable} is disposed. */
  E expireWith(Disposable disposable);
}
