package com.jetbrains.cidr.cpp.cmake.workspace

import java.util.concurrent.CompletableFuture

/** A service holding a future that completes once its storage is ready. */
abstract class FutureStorageService<T> {
  val future: CompletableFuture<T> = CompletableFuture()
}
