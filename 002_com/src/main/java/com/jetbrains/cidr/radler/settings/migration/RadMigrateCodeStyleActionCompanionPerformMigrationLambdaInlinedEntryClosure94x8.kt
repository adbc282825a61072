/*
 * Turns the numeric INDENT_VISIBILITY_KEYWORDS setting into a boolean: any positive value gives
 * true and zero or below gives false, so 2 yields true.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x8(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = (settings.INDENT_VISIBILITY_KEYWORDS > 0).asPredefinedType()
}
