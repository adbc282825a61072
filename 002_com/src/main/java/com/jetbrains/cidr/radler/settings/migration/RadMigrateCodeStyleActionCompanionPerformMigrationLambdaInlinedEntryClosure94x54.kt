/*
 * Pairs BLOCK_BRACE_PLACEMENT with SPACE_BEFORE_INIT_LIST, both from the captured settings,
 * through getBraceFormatStyleStyle and wraps the result with asPredefinedType when invoked.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x54(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue =
    RadMigrateCodeStyleAction.getBraceFormatStyleStyle(settings.BLOCK_BRACE_PLACEMENT, settings.SPACE_BEFORE_INIT_LIST).asPredefinedType()
}
