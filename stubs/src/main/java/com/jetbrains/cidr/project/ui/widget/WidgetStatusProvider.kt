// Stand-in for the C/C++ project status widget's status provider extension.
package com.jetbrains.cidr.project.ui.widget

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface WidgetStatusProvider {
  suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<WidgetStatusProvider> = ExtensionPointName("com.intellij.cidr.widgetStatusProvider")
  }
}
