// Stand-in for the C/C++ project model's provider of editor warnings about the project status.
package com.jetbrains.cidr.project.ui.notifications

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface EditorNotificationWarningProvider {
  suspend fun computeProjectNotification(project: Project, file: VirtualFile): ProjectNotification?
}
