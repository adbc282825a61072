// Stand-in for the C/C++ language engine's clangd result: a pending answer of the language server.
package com.jetbrains.cidr.lang.daemon.clang.clangd

import java.util.concurrent.CompletableFuture

class ClangResultFuture<T>(private val future: CompletableFuture<T>) {
  /** Blocks until the answer is there. */
  fun waitForResult(): T = future.get()
}
