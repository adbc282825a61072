// Stand-in for the backend-settings part of a code style (from the host IDE's settings layer): backend setting
// values by key.
package com.jetbrains.rider.settings

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue

class RiderCustomCodeStyleSettings(container: CodeStyleSettings) : CustomCodeStyleSettings("RiderCodeStyleSettings", container) {
  val data: MutableMap<KeyPathComponents, PredefinedValue> = LinkedHashMap()

  /** The backend's code style pages that a language's page shows: page id to title. */
  var pages: Map<String, String> = emptyMap()

  /** The host's provider of these settings (no page of its own). */
  class Provider : CodeStyleSettingsProvider() {
    override fun createCustomSettings(settings: CodeStyleSettings) = RiderCustomCodeStyleSettings(settings)
    override fun hasSettingsPage() = false
  }
}
