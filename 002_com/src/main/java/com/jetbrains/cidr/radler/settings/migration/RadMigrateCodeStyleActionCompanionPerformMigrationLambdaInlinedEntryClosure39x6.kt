/*
 * Each call maps ALIGN_MULTILINE_TERNARY_OPERATION through
 * RadMigrateCodeStyleAction.getTernaryOperatorAlignStyle first. It then returns that style as a
 * PredefinedValue through asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x6(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = RadMigrateCodeStyleAction.getTernaryOperatorAlignStyle(settings.ALIGN_MULTILINE_TERNARY_OPERATION).asPredefinedType()
}
