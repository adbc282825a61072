// Stand-in for the platform's breadcrumbs collector of a file (point com.intellij.fileBreadcrumbsCollector, project
// level): whether it handles a file, the crumbs at an offset of its document, and what makes them change.
package com.intellij.codeInsight.breadcrumbs

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ProjectExtensionPointName
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.breadcrumbs.Crumb

abstract class FileBreadcrumbsCollector {
  abstract fun handlesFile(virtualFile: VirtualFile): Boolean

  abstract fun computeCrumbs(virtualFile: VirtualFile, document: Document, offset: Int, forcedShown: Boolean?): Iterable<Crumb>

  abstract fun watchForChanges(file: VirtualFile, editor: Editor, disposable: Disposable, changesHandler: Runnable)

  companion object {
    @JvmField
    val EP_NAME = ProjectExtensionPointName<FileBreadcrumbsCollector>("com.intellij.fileBreadcrumbsCollector")
  }
}
