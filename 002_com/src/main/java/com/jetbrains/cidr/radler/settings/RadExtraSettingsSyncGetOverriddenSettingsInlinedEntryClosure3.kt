/*
 * Maps the insert-brace-on-enter flag to a string: true gives "ON_ENTER" and false gives
 * "DISABLED". The flag is read when invoked.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.codeInsight.CodeInsightSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure3(private val settings: CodeInsightSettings) : () -> PredefinedValue {
  override fun invoke() = (if (settings.INSERT_BRACE_ON_ENTER) "ON_ENTER" else "DISABLED").asPredefinedType()
}
