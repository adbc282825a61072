// Stand-in for the platform's Disposable: something with a lifetime that Disposer ends.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
