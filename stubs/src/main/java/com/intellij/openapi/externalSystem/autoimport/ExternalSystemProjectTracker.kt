// Stand-in for the platform's ExternalSystemProjectTracker: keeps the registered build-system projects of an IDE
// project; a project marked dirty is announced (the platform shows its floating "reload" button) and reloaded when
// the user asks for it through scheduleProjectRefresh.
package com.intellij.openapi.externalSystem.autoimport

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class ExternalSystemProjectTracker(private val project: Project) {
  private val aware = ConcurrentHashMap<ExternalSystemProjectId, ExternalSystemProjectAware>()
  private val dirty = ConcurrentHashMap.newKeySet<ExternalSystemProjectId>()

  fun register(projectAware: ExternalSystemProjectAware, parentDisposable: Disposable) {
    aware[projectAware.projectId] = projectAware
    Disposer.register(parentDisposable) { aware.remove(projectAware.projectId) }
  }

  fun activate(id: ExternalSystemProjectId) {}

  fun markDirty(id: ExternalSystemProjectId) {
    dirty.add(id)
  }

  fun isDirty(id: ExternalSystemProjectId): Boolean = id in dirty

  fun scheduleChangeProcessing() {
    for (id in dirty) println("[host] ${id.systemId.readableName} project ${id.externalProjectPath} needs reloading")
  }

  /** The user asked to reload the dirty projects. */
  fun scheduleProjectRefresh() {
    for (id in dirty.toList()) {
      val projectAware = aware[id] ?: continue
      dirty.remove(id)
      projectAware.reloadProject(object : ExternalSystemProjectReloadContext {
        override val isExplicitReload = true
        override val hasUndefinedModifications = false
      })
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ExternalSystemProjectTracker = project.service()
  }
}
