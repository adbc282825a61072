package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider

/**
 * The Code Style settings' page of a provider of backend code style pages: the copy of the code style that the page
 * edits holds the pages it shows.
 */
class RiderCodeStyleConfigurableWrapper(
  provider: CodeStyleSettingsProvider,
  owner: CodeStyleSchemesConfigurable,
  model: CodeStyleSchemesModel,
  val pagesId: Map<String, String>,
) : CodeStyleConfigurableWrapper(provider, model, owner) {
  override fun createModelSettings(): CodeStyleSettings = RiderCodeStyleSettings(pagesId)
}
