/*
 * Watches the dir-fmt key in the build section of the west configuration and stores its new value,
 * unchanged, as the build directory in the project's West settings.
 */
package com.intellij.clion.west.config

import com.intellij.clion.west.settings.WestSettings
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.openapi.project.Project

/** Applies changes of the build directory format in the west configuration to the West settings. */
class WestConfigBuildDirListener(private val project: Project) : WestConfigKeyListener("build", "dir-fmt") {
  override val keyChangedEvent: EventId? = WestConfigUsagesCollector.buildDirChangedInConfig
  override val keyPresentOnConfigChangeEvent: EventId? = WestConfigUsagesCollector.configWithBuildDirChanged

  override fun keyChanged(oldState: String?, newState: String?, changeType: WestConfigListener.ChangeType) {
    // With no new value, the stored build directory is kept as it was.
    if (newState == null) return

    WestSettings.getInstance(project).updateState {
      // The state is replaced by a copy, so every other settings field keeps its value.
      it.copy(buildDir = newState)
    }
  }
}
