package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture

/**
 * Gives the future that a project service of the given class holds.
 */
abstract class ServiceBoundFutureProvider<S : FutureStorageService<T>, T>(private val serviceClass: Class<S>) : FutureProvider<T> {
  override fun getFuture(project: Project): CompletableFuture<T> = project.getService(serviceClass).future
}
