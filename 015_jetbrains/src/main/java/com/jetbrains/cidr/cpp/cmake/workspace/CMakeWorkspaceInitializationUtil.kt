/*
 * Project extensions that read the CMake workspace's state from CidrWorkspaceManager, or defer a
 * block until that workspace is initialized or ready, using a waiter bound to the given
 * Disposable.
 */
@file:JvmName("CMakeWorkspaceInitializationUtil")

package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager

/**
 * Passing initialization and being ready are separate state checks, so choose the property or
 * waiter that matches what the caller needs.
 */
val Project.isCMakeWorkspaceInitialized
  get() = CidrWorkspaceManager.getInstance(this).getState(CMakeWorkspace.getInstance(this)).passedInitializationState

val Project.isCMakeWorkspaceReady
  get() = CidrWorkspaceManager.getInstance(this).getState(CMakeWorkspace.getInstance(this)).isReady()

fun Project.runAfterCMakeInitialized(disposable: Disposable, block: () -> Unit) {
  CMakeWorkspaceInitializationWaiter(this).waitForInitialization(disposable, block)
}

fun Project.runAfterCMakeWorkspaceIsReady(disposable: Disposable, block: () -> Unit) {
  CMakeWorkspaceReadyWaiter(this).waitForInitialization(disposable, block)
}
