// Stand-in for the platform's CheckedDisposable: a disposable that tells whether it was disposed.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

public interface CheckedDisposable extends Disposable {
  boolean isDisposed();
}
