/*
 * When a project opens, switches to the EDT, prunes the protocol's low-priority settings storage,
 * and then gets both backend code editor settings services so that they are created. Pruning runs
 * before the services are obtained.
 */
package com.jetbrains.cidr.radler.editor

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.cidr.radler.settings.storage.RadBackendCodeEditorMiscSettings
import com.jetbrains.cidr.radler.settings.storage.RadBackendCodeEditorSettings
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rider.protocol.protocol

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val logger = Logger.getInstance(RadInitCodeEditorSettingsStartupActivity::class.java)

class RadInitCodeEditorSettingsStartupActivity : ProjectActivity, DumbAware {

  override suspend fun execute(project: Project) {
    withContext(Dispatchers.EDT) {
      clearLowPriorityProtocolStorage(project)

      // instantiate the settings services
      RadBackendCodeEditorSettings.getInstance(project)
      RadBackendCodeEditorMiscSettings.getInstance(project)
    }
  }

  private fun clearLowPriorityProtocolStorage(project: Project) {
    val storage = project.protocol.settingsModel.lowPriorityProtocolStorage
    // The logged size is taken before pruning, so it counts every element, including those that
    // are kept.
    logger.info("Clearing existing lowPriorityProtocolStorage of ${storage.size} elements, keeping only app-wide settings")

    // Keys are pruned with retainAll against
    // RadInitCodeEditorSettingsStartupActivityClearLowPriorityProtocolStorageClosure, and the
    // storage keeps only the keys that this retains.
    storage.keys.retainAll(RadInitCodeEditorSettingsStartupActivityClearLowPriorityProtocolStorageClosure)
  }

}
