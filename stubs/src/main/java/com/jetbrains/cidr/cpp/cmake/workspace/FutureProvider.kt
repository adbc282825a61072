// Stand-in for the CMake workspace's FutureProvider (used by 007_wizard and 011_west): something the workspace
// waits for before it loads a project.
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture

interface FutureProvider<T> {
  fun getFuture(project: Project): CompletableFuture<T>
}
