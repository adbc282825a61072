/*
 * Opens a given properties file in the editor and focuses it, with the action's text built from a
 * bundle message that includes the file's location path.
 */
package com.intellij.clion.openfolder.actions

import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

internal class EditCCppPropertiesAction(private val cCppProperties: VirtualFile, cCppPropertiesLocation: Path) : AnAction() {
  init {
    // The false argument keeps the text from being parsed for mnemonics.
    templatePresentation.setText(CLionOpenFolderBundle.message("openfolder.actions.edit.ccppproperties", cCppPropertiesLocation), false)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    OpenFileDescriptor(project, cCppProperties).navigateInEditor(project, true)
  }

}
