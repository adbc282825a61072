/*
 * Links the project's guessed root directory as a CMake project, then suspends the caller until
 * the CMake workspace reports it is ready, turning that callback into a coroutine wait through a
 * CompletableDeferred.
 */
package com.intellij.clion.headless.startup

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.runAfterCMakeWorkspaceIsReady
import kotlinx.coroutines.CompletableDeferred

internal suspend fun preConfigureProject(project: Project) {
  val workspace = CMakeWorkspace.getInstance(project)
  val root = project.guessProjectDir()
  // Throws if no project directory can be guessed.
  workspace.linkCMakeProject(root!!.toNioPath().toFile())

  val workspaceReady = CompletableDeferred<Unit>()
  CLionHeadlessModeProjectAwaiter.LOG.info("Waiting cmake workspace")
  project.runAfterCMakeWorkspaceIsReady(project) {
    workspaceReady.complete(Unit)
  }
  workspaceReady.await()
  CLionHeadlessModeProjectAwaiter.LOG.info("CMake workspace is ready")
}
