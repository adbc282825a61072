package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings

/**
 * Provides custom code style settings backed by [CidrCodeStyleSettings], without a settings page of its own.
 */
class CidrCodeStyleSettingsProvider : CodeStyleSettingsProvider() {
  /**
   * Returns false so the settings stay registered as custom code style settings but get no
   * settings page of their own.
   */
  override fun hasSettingsPage(): Boolean = false

  /**
   * Called with the owning settings; each call builds a new CidrCodeStyleSettings bound to that
   * container.
   */
  override fun createCustomSettings(settings: CodeStyleSettings): CustomCodeStyleSettings {
    return CidrCodeStyleSettings(settings)
  }
}
