// Stand-in for the platform's CompletionProcessEx: a running completion that disposes what its contributors tie to it
// when it ends.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.Disposable;

import java.util.function.Supplier;

public interface CompletionProcessEx extends CompletionProcess {
  /** Ties the supplied disposable to this completion: it is disposed when the completion ends (at once if it has). */
  void registerChildDisposable(Supplier<Disposable> child);
}
