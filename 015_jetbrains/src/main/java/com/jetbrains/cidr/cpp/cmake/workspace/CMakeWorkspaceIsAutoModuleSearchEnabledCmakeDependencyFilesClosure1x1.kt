package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.readAction
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cmake.psi.CMakeFile
import kotlinx.coroutines.CoroutineScope

/**
 * Resolves [vf] to a [CMakeFile] in a read action, or `null` if it is not one.
 */
internal class CMakeWorkspaceIsAutoModuleSearchEnabledCmakeDependencyFilesClosure1x1(
  private val workspace: CMakeWorkspace,
  private val vf: VirtualFile,
) : suspend (CoroutineScope) -> CMakeFile? {
  /**
   * PSI may only be read under a read action; any non-CMake file, or one without PSI, yields null.
   */
  override suspend fun invoke(scope: CoroutineScope): CMakeFile? = readAction {
    PsiManager.getInstance(workspace.project).findFile(vf) as? CMakeFile
  }
}
