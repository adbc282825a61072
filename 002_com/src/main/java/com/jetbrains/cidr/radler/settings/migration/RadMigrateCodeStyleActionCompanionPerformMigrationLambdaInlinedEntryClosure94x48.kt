/*
 * Supplies a PredefinedValue on demand: each call reads FUNCTION_CALL_ARGUMENTS_WRAP at call time,
 * maps it through RadMigrateCodeStyleAction.getConvertedWrapStyle, and only then converts it with
 * asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x48(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = RadMigrateCodeStyleAction.getConvertedWrapStyle(settings.FUNCTION_CALL_ARGUMENTS_WRAP).asPredefinedType()
}
