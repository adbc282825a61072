/*
 * Supplies the indent-case-from-switch flag from the captured common code style settings as a
 * predefined value, read when invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x11(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.INDENT_CASE_FROM_SWITCH.asPredefinedType()
}
