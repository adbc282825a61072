// Stand-in for the platform's activity tracker (EP com.intellij.activityTracker; the name is our choice): a plug-in's
// report of configuration work still running in a project, which a headless run awaits before it looks at the project.
package com.intellij.platform.backend.observation

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface ActivityTracker {
  val presentableName: String

  suspend fun isInProgress(project: Project): Boolean

  suspend fun awaitConfiguration(project: Project)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ActivityTracker> = ExtensionPointName("com.intellij.activityTracker")
  }
}
