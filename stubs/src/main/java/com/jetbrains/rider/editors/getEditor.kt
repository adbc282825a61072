// Stand-in for the IDE frontend's lookup of an open editor by its protocol text control id.
@file:JvmName("TextControlEditorsKt")
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.document.getTextControlId

/** The text editor open in [project] whose text control id is [textControlId], or null. */
fun getEditor(textControlId: TextControlId, project: Project): Editor? {
  val manager = FileEditorManager.getInstance(project)
  return manager.openFiles.asSequence()
    .flatMap { manager.getAllEditors(it).asSequence() }
    .filterIsInstance<TextEditor>()
    .map { it.editor }
    .firstOrNull { it.getTextControlId() == textControlId }
}
