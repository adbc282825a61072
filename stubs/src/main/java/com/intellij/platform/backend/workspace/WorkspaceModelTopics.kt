// Stand-in for the platform's workspace model topics of a project: the change topic, and whether the project's
// modules are loaded (here, once the project is initialized).
package com.intellij.platform.backend.workspace

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

@Service(Service.Level.PROJECT)
class WorkspaceModelTopics(private val project: Project) {
  val modulesAreLoaded: Boolean get() = project.isInitialized

  companion object {
    @JvmField
    val CHANGED: Topic<WorkspaceModelChangeListener> = Topic("Workspace model changed", WorkspaceModelChangeListener::class.java)

    @JvmStatic
    fun getInstance(project: Project): WorkspaceModelTopics = project.getService(WorkspaceModelTopics::class.java)
  }
}
