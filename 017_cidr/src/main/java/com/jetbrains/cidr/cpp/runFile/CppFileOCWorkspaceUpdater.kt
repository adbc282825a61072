package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * Writes single-file build targets into the "SINGLE_FILE" workspace model. Called from the events of
 * [CppFileWorkspaceProcessor], so one update runs at a time.
 */
@Service(Service.Level.PROJECT)
internal class CppFileOCWorkspaceUpdater(val project: Project) {
  suspend fun processNewConfigurations(newTargets: List<CppFileBuildTarget>, clearModel: Boolean) {
    CppFileOCWorkspaceUpdaterProcessNewConfigurationsClosure1x1(this, clearModel, newTargets).invoke()
  }

  suspend fun removeConfiguration(target: CppFileBuildTarget) {
    CppFileOCWorkspaceUpdaterRemoveConfigurationClosure1x1(this, target).invoke()
  }
}
