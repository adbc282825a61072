/*
 * Supplies the space-before-colon-in-foreach setting of the captured CidrCodeStyleSettings as a
 * PredefinedValue, reading the field anew on every invoke, not at construction.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x18(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.SPACE_BEFORE_COLON_IN_FOREACH.asPredefinedType()
}
