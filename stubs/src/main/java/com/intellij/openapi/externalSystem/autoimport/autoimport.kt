// Stand-in for the platform's auto-import API (the tracker that offers to reload a build-system project whose
// files changed): an external project, its listener and reload context.
package com.intellij.openapi.externalSystem.autoimport

import com.intellij.openapi.Disposable
import com.intellij.openapi.externalSystem.model.ProjectSystemId

data class ExternalSystemProjectId(val systemId: ProjectSystemId, val externalProjectPath: String)

enum class ExternalSystemRefreshStatus { SUCCESS, FAILURE, CANCEL }

interface ExternalSystemProjectListener {
  fun onProjectReloadStart() {}

  fun onProjectReloadFinish(status: ExternalSystemRefreshStatus) {}
}

interface ExternalSystemProjectReloadContext {
  val isExplicitReload: Boolean

  val hasUndefinedModifications: Boolean
}

interface ExternalSystemProjectAware {
  val projectId: ExternalSystemProjectId

  val settingsFiles: Set<String>

  fun subscribe(listener: ExternalSystemProjectListener, parentDisposable: Disposable)

  fun reloadProject(context: ExternalSystemProjectReloadContext)
}
