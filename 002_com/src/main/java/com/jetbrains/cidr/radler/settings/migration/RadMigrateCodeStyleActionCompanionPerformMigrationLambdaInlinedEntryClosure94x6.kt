/*
 * Supplies one migrated value on demand: each invoke reads TEMPLATE_PARAMETERS_ALIGN_MULTILINE
 * from the captured settings and wraps it with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x6(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = settings.TEMPLATE_PARAMETERS_ALIGN_MULTILINE.asPredefinedType()
}
