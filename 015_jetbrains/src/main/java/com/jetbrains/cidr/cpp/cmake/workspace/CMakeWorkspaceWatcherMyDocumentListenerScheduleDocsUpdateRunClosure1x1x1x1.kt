package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/**
 * Returns [myCachedPsiFile] when it has been set, otherwise resolves the CMake file of the changed document.
 */
class CMakeWorkspaceWatcherMyDocumentListenerScheduleDocsUpdateRunClosure1x1x1x1(
  private val changedDocument: Document
) : CMakeWorkspaceWatcher.FileStampFunctionAdapter(false) {

  /**
   * While null, every call resolves the file again from the changed document; once set, that value
   * is returned and the document is not consulted.
   */
  var myCachedPsiFile: PsiFile? = null

  override fun getCMakeFile(project: Project): PsiFile {
    return myCachedPsiFile ?: FileStamp.createOrGetCMakeFile(project, changedDocument)
  }
}
