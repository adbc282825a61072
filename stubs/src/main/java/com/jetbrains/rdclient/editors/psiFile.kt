// Stand-in for the thin client's editor helper: the PSI file of the file an editor shows.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager

val Editor.psiFile: PsiFile?
  get() {
    val project = project ?: return null
    val file = FileDocumentManager.getInstance().getFile(document) ?: return null
    return PsiManager.getInstance(project).findFile(file)
  }
