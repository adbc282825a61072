// Stand-in for the platform's quick documentation popups of a project: a target's documentation shown for an editor,
// printed as its popup (this host draws none), which stays until the next one replaces it (its close action then runs).
package com.intellij.lang.documentation.ide.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget

@Service(Service.Level.PROJECT)
class DocumentationManagementHelper {
  /** The close action of the popup shown now; null while none is. */
  @Volatile
  internal var shown: (() -> Unit)? = null

  fun showQuickDoc(editor: Editor, target: DocumentationTarget) = showQuickDoc(editor, target) {}

  fun showQuickDoc(editor: Editor, target: DocumentationTarget, onClose: () -> Unit) {
    shown?.invoke()
    shown = onClose
    val file = FileDocumentManager.getInstance().getFile(editor.document)?.name
    println("[doc popup] ${target.computePresentation().presentableText} (in $file at ${editor.caretModel.offset})")
    val documentation = target.computeDocumentation()
    println("[doc popup]   ${(documentation as? DocumentationResult.Documentation)?.html() ?: "no documentation"}")
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DocumentationManagementHelper = project.service()
  }
}

/** Whether a quick documentation popup shows in the project. */
fun isDocumentationPopupVisible(project: Project): Boolean = DocumentationManagementHelper.getInstance(project).shown != null
