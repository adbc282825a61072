/*
 * Supplies the surround-selection-on-quote flag from the captured code insight settings as a
 * predefined value, read at each invoke.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.codeInsight.CodeInsightSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure2(private val settings: CodeInsightSettings) : () -> PredefinedValue {
  override fun invoke() = settings.SURROUND_SELECTION_ON_QUOTE_TYPED.asPredefinedType()
}
