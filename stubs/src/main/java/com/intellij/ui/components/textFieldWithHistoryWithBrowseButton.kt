// Stand-in for the platform's textFieldWithHistoryWithBrowseButton factory: the history comes from the provider;
// the browse button prints that a chooser would open (no file chooser here).
package com.intellij.ui.components

import com.intellij.idea.Host
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton

fun textFieldWithHistoryWithBrowseButton(
  project: Project?,
  fileChooserDescriptor: FileChooserDescriptor,
  historyProvider: (() -> List<String>)? = null,
  fileChosen: ((chosenFile: VirtualFile) -> Any?)? = null,
): TextFieldWithHistoryWithBrowseButton {
  val component = TextFieldWithHistoryWithBrowseButton()
  historyProvider?.let { component.childComponent.setHistory(it()) }
  component.button.addActionListener { Host.out("[file chooser] ${fileChooserDescriptor.title}") }
  return component
}
