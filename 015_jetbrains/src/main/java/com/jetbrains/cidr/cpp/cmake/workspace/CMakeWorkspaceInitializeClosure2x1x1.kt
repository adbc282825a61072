package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.edtWriteAction
import kotlinx.coroutines.CoroutineScope

/**
 * Updates the content roots of [workspace] in a write action on the EDT.
 */
internal class CMakeWorkspaceInitializeClosure2x1x1(
  private val workspace: CMakeWorkspace,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Content roots are project model state, so they may only change inside a write action on the
    // EDT.
    edtWriteAction {
      workspace.updateContentRoots()
    }
  }
}
