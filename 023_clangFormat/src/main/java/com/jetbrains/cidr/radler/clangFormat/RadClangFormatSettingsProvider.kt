/*
 * Registers `ClangFormatSettings` as custom code style settings without a settings page. If its
 * classes cannot be loaded and `NoClassDefFoundError` is thrown, the provider returns null instead
 * of settings.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.intellij.psi.codeStyle.CustomCodeStyleSettings
import com.jetbrains.clangFormat.settings.ClangFormatSettings

class RadClangFormatSettingsProvider : CodeStyleSettingsProvider() {
  override fun createCustomSettings(settings: CodeStyleSettings): CustomCodeStyleSettings? {
    return try {
      com.jetbrains.clangFormat.settings.ClangFormatSettings(settings)
    }
    catch (e: NoClassDefFoundError) {
      null //clang-format settings classes are not available
    }
  }

  override fun hasSettingsPage() = false
}
