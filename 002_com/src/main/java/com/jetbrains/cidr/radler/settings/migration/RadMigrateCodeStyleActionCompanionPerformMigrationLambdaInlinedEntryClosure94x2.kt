/*
 * Supplies the multiline function-call-argument alignment setting of the captured
 * CidrCodeStyleSettings as a PredefinedValue, reading the field anew on every invoke.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x2(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.FUNCTION_CALL_ARGUMENTS_ALIGN_MULTILINE.asPredefinedType()
}
