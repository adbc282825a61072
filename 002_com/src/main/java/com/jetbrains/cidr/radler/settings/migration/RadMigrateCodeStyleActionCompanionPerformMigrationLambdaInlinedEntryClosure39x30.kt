/*
 * Derives a brace style value from the general brace style with withCompactOption set to true. The
 * result of RadMigrateCodeStyleAction.getBraceFormatStyleStyle is supplied as a predefined value.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x30(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = RadMigrateCodeStyleAction.getBraceFormatStyleStyle(settings.BRACE_STYLE, withCompactOption = true).asPredefinedType()
}
