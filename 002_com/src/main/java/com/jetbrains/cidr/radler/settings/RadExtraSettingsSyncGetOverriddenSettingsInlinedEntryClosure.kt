/*
 * Supplies the auto-insert pair bracket flag from the captured code insight settings as a
 * predefined value. The flag is read when invoked, not when constructed.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.codeInsight.CodeInsightSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure(private val settings: CodeInsightSettings) : () -> PredefinedValue {
  override fun invoke() = settings.AUTOINSERT_PAIR_BRACKET.asPredefinedType()
}
