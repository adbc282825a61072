package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

/** The project's CMake reloads run in the background and write into its folder: lets them end before JUnit deletes it. */
fun awaitCMakeReloads(project: Project) {
  val workspace = CMakeWorkspace.getInstance(project)
  var idleSince = System.currentTimeMillis()
  val deadline = idleSince + 30_000
  while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - idleSince < 1_000) {
    if (workspace.isReloading) idleSince = System.currentTimeMillis()
    Thread.sleep(50)
  }
}
