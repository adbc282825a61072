// Stand-in for the platform's Disposable: something with a lifetime that Disposer ends.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  /** A disposable with nothing to do when it ends (its children still end with it). */
  interface Default extends Disposable {
    @Override default void dispose() { }
  }
}
