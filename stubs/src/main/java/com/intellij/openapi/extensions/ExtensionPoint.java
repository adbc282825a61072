// Stand-in for the platform's ExtensionPoint: an extension point whose extensions a test can add for a while.
package com.intellij.openapi.extensions;

import com.intellij.openapi.Disposable;

public interface ExtensionPoint<T> {
  /** Adds the extension until the disposable is disposed. */
  void registerExtension(T extension, Disposable parentDisposable);

  /** Adds the extension for good. */
  default void registerExtension(T extension) { registerExtension(extension, () -> { }); }

  /** The point's extensions, created as the descriptors register them. */
  java.util.List<T> getExtensionList();

  default java.util.List<T> getExtensions() { return getExtensionList(); }
}
