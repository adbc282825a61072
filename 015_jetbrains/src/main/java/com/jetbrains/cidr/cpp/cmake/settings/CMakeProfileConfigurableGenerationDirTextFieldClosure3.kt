/*
 * Lets the user pick the generation directory with a file chooser. The chooser opens at the
 * current directory, and the path of the folder picked is written to the profile's property.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import java.awt.event.ActionEvent
import java.awt.event.ActionListener

/** The "..." button of the generation directory: the folder chosen becomes the generation directory. */
internal class CMakeProfileConfigurableGenerationDirTextFieldClosure3(
  private val descriptor: FileChooserDescriptor,
  private val configurable: CMakeProfileConfigurable,
  private val project: Project
) : ActionListener {
  override fun actionPerformed(e: ActionEvent?) {
    // The chooser starts at the current generation directory when the local file system finds it.
    // A null directory, or a path that is not found, gives the chooser no start file.
    val current = configurable.generationDir?.path?.let { com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(it) }
    // The callback runs only when a file is chosen; closing the dialog leaves the property as it
    // is.
    FileChooser.chooseFile(descriptor, project, current) { chosen -> configurable.generationDirProperty.set(chosen.path) }
  }
}
