/*
 * Derives a brace style value from two settings: the class brace style and the
 * space-before-class-left-brace flag. Both go to
 * RadMigrateCodeStyleAction.getBraceFormatStyleStyle, and its result is supplied as a predefined
 * value.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x29(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = RadMigrateCodeStyleAction.getBraceFormatStyleStyle(settings.CLASS_BRACE_STYLE, settings.SPACE_BEFORE_CLASS_LBRACE).asPredefinedType()
}
