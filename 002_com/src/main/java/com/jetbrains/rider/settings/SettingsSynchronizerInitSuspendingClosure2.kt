package com.jetbrains.rider.settings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

/**
 * The synchronization's start, on EDT: the collected accessors become the overridden settings, the frontend's values
 * go to the backend once, and each extra sync copies its settings and is run again, with the values sent again,
 * whenever one of its change topics reports a change, for as long as [lifetime] lives.
 */
internal class SettingsSynchronizerInitSuspendingClosure2(
  private val lifetime: Lifetime,
  private val synchronizer: SettingsSynchronizer,
  private val initialSettings: Map<KeyPathComponents, () -> PredefinedValue>,
  private val project: Project,
  private val extraSettingsSync: List<ExtraSettingsSync>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    synchronizer.overriddenReSharperSetting2Accessors.putAll(initialSettings)
    val settingsModel = synchronizer.settingsModel
    synchronizer.updateSettings(project, settingsModel)
    for (sync in extraSettingsSync) {
      sync.syncAndSubscribe(lifetime, settingsModel)
      for (topic in sync.getSettingsChangeTopics()) {
        val connection = application.messageBus.connect()
        lifetime.onTermination { connection.disconnect() }
        connection.subscribe(topic, EditorOptionsListener {
          sync.syncAndSubscribe(lifetime, settingsModel)
          synchronizer.updateSettings(project, settingsModel)
        })
      }
    }
  }
}
