/*
 * Writes a plain-text report on every open text editor in the project through DumpAction.dump. The
 * editor list is collected before the dump starts. For each editor whose document has a backing
 * file, it writes the file name, document, document and editor ids, and caret offsets. For
 * frontend document ids it also writes the protocol path and project model id, then a separator
 * line.
 */
package com.jetbrains.rider.internal.dump

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.jetbrains.rd.platform.internal.DumpAction
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rider.document.RiderDocumentBindingService
import com.jetbrains.rider.model.RdFrontendDocumentId

class DumpEditorsAction : DumpAction("Dump Opened Editors") {
    override fun actionPerformed(e: AnActionEvent) {
        // If the data context has no project, the action does nothing and writes no dump.
        val project = e.dataContext.getProject() ?: return
        // Editors that are not TextEditor instances are dropped here, so only their underlying
        // Editor objects reach the dump loop.
        val allEditors = FileEditorManager.getInstance(project).allEditors.filterIsInstance<TextEditor>().map { it.editor }
        dump(project) { writer ->
            for (openEditor in allEditors) {
                // Documents with no backing virtual file are skipped entirely, including the
                // separator line.
                val file = FileDocumentManager.getInstance().getFile(openEditor.document) ?: continue
                val id = openEditor.document.getDocumentId(project)
                writer.appendLine("File name: ${file.name}")
                writer.appendLine("Document : ${openEditor.document}")
                writer.appendLine("Document id : $id")
                writer.appendLine("Editor id : ${openEditor.getTextControlId()}")
                writer.appendLine("Primary caret : ${openEditor.caretModel.primaryCaret.offset}")
                writer.appendLine("All carets : ${openEditor.caretModel.allCarets.map { it.offset }.joinToString(", ")}")
                // Only RdFrontendDocumentId ids get the binding service lookups; other id kinds
                // get just the common lines above.
                if (id is RdFrontendDocumentId) {
                    writer.appendLine("Protocol path : ${RiderDocumentBindingService.getInstance(project).getPath(id)}")
                    writer.appendLine("Protocol project model id : ${RiderDocumentBindingService.getInstance(project).getProjectModelId(id)}")
                }
                writer.appendLine("======================================")
            }
        }
    }
}
