/*
 * Reduces the smart backspace mode to a flag: OFF gives false and every other mode gives true. The
 * mode is read from the captured settings at each invoke.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure4(private val settings: CodeInsightSettings) : () -> PredefinedValue {
  override fun invoke() = (settings.backspaceMode != SmartBackspaceMode.OFF).asPredefinedType()
}
