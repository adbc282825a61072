/*
 * Each call reads BLANK_LINES_AROUND_CLASS from the captured settings at that moment and returns
 * it as a PredefinedValue through asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x7(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.BLANK_LINES_AROUND_CLASS.asPredefinedType()
}
