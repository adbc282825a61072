package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadFileInfo

/**
 * Renames the file the backend renames to its new name, in a write action.
 */
internal class RadRefactoringExtListenerRenameFileOrDirectoryClosure(
  private val oldVirtualFile: VirtualFile,
  private val listener: RadRefactoringExtListener,
  private val fileInfo: RadFileInfo,
) : () -> Unit {
  override fun invoke() {
    WriteAction.run<Throwable> { oldVirtualFile.rename(listener, fileInfo.newName) }
  }
}
