// Stand-in for the host IDE's extension that adds editor settings to those synchronized with the language backend.
package com.jetbrains.rider.settings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface ExtraSettingsSync {
  companion object {
    val EP_NAME: ExtensionPointName<ExtraSettingsSync> = ExtensionPointName.create("com.intellij.rider.extraSettingsSync")
  }

  /** Backend setting keys with the suppliers of their values, which replace the built-in ones. */
  fun getOverriddenSettings(project: Project?): Iterable<Pair<KeyPathComponents, () -> PredefinedValue?>>

  /** The topics whose messages mean the synced values changed. */
  fun getSettingsChangeTopics(): Iterable<Topic<EditorOptionsListener>>

  fun syncAndSubscribe(lifetime: Lifetime, settingsModel: SettingsModel)
}
