package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** Helpers the project wizards share once they have written a project's files. */
object CLionProjectWizardUtils {
  /** Makes files the wizard wrote under [dir] visible to the virtual file system. */
  fun refreshProjectDir(dir: VirtualFile) {
    dir.refresh(false, true)
  }

  /** Saves open documents of the new project so the files on disk are the ones the user sees; nothing to do without [file]. */
  fun reformatProjectFiles(project: Project, file: VirtualFile?) {
    if (file == null || project.isDisposed) return
    FileDocumentManager.getInstance().saveAllDocuments()
  }
}
