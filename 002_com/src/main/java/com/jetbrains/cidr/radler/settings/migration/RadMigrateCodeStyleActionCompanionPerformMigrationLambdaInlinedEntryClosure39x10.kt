/*
 * Supplies the keep-line-breaks flag from the captured common code style settings as a predefined
 * value, read at each invoke.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x10(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.KEEP_LINE_BREAKS.asPredefinedType()
}
