// Stand-in for the C/C++ language engine's clangd result: a pending answer of the language server.
package com.jetbrains.cidr.lang.daemon.clang.clangd

import java.util.concurrent.CompletableFuture

class ClangResultFuture<T>(private val future: CompletableFuture<T>) {
  /** Blocks until the answer is there. */
  fun waitForResult(): T = future.get()

  fun asFuture(): CompletableFuture<T> = future

  /** The caller takes the duty to [release] the answer. */
  fun iWillNotForgetToCancelTheFuture(): ClangResultFuture<T> = this

  /** Cancels the answer when it is not there yet. */
  fun release() { future.cancel(false) }
}
