// Stand-in for the C/C++ project status widget's status provider extension.
package com.jetbrains.cidr.project.ui.widget

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface WidgetStatusProvider {
  suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus?
}
