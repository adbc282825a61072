/*
 * Builds code-style configurables: providers of Rider option pages get a Rider wrapper keyed by
 * their pagesId, and every other provider goes to the default factory.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.ConfigurableFactory
import com.intellij.application.options.CodeStyleConfigurableWrapper
import com.intellij.application.options.CodeStyleSchemesConfigurable
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider
import com.jetbrains.rider.settings.RiderCodeStyleConfigurableWrapper
import com.jetbrains.rider.settings.RiderCodeStyleOptionPageProvider

internal class RadConfigurableFactory : ConfigurableFactory() {
  override fun createCodeStyleConfigurable(
    provider: CodeStyleSettingsProvider,
    codeStyleSchemesModel: CodeStyleSchemesModel,
    owner: CodeStyleSchemesConfigurable,
  ): CodeStyleConfigurableWrapper {
    // Any other provider kind gets the base result unchanged; the type check also smart-casts
    // provider, which makes pagesId reachable below.
    if (provider !is RiderCodeStyleOptionPageProvider) return super.createCodeStyleConfigurable(provider, codeStyleSchemesModel, owner)

    return RiderCodeStyleConfigurableWrapper(provider, owner, codeStyleSchemesModel, provider.pagesId)
  }
}
