/*
 * Supplies one migrated value on demand: each invoke reads
 * BLANK_LINES_AROUND_PROPERTIES_IN_DECLARATION from the captured settings and wraps it with
 * asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x7(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = settings.BLANK_LINES_AROUND_PROPERTIES_IN_DECLARATION.asPredefinedType()
}
