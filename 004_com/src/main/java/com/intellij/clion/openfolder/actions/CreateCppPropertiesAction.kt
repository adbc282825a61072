/*
 * Writes the default c_cpp_properties.json content into the project's .idea directory and opens it
 * through EditCCppPropertiesAction; without a project or base path it does nothing.
 */
package com.intellij.clion.openfolder.actions

import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.clion.openfolder.C_CPP_PROPERTIES_DEFAULT_CONTENT
import com.intellij.clion.openfolder.DEFAULT_CLION_C_CPP_PROPERTIES_LOCATION
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.vfs.VfsUtil
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

internal class CreateCppPropertiesAction() : AnAction() {
  init {
    templatePresentation.setText(CLionOpenFolderBundle.message("openfolder.actions.create.ccppproperties"), false)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val projectBasePath = project.basePath ?: return

    // Files.createFile throws if the file already exists or the .idea directory is missing, so an
    // existing file is never overwritten.
    val ccProperties = Files.createFile(Path.of(projectBasePath, DEFAULT_CLION_C_CPP_PROPERTIES_LOCATION))
    Files.writeString(ccProperties, C_CPP_PROPERTIES_DEFAULT_CONTENT)

    // The true flag refreshes the VFS so the newly written file can be found before it is opened.
    val cCppPropertiesVirtualFile = VfsUtil.findFileByIoFile(File(ccProperties.toUri()), true) ?: return
    EditCCppPropertiesAction(cCppPropertiesVirtualFile, Path.of(DEFAULT_CLION_C_CPP_PROPERTIES_LOCATION)).actionPerformed(e)
  }
}
