/*
 * Supplies a PredefinedValue on demand: each call reads FUNCTION_PARAMETERS_WRAP at call time,
 * maps it through RadMigrateCodeStyleAction.getConvertedWrapStyle, and only then converts the
 * result with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x49(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = RadMigrateCodeStyleAction.getConvertedWrapStyle(settings.FUNCTION_PARAMETERS_WRAP).asPredefinedType()
}
