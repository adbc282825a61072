/*
 * Combines two fields of the captured settings into one value: the namespace brace placement and
 * the space-before-namespace-brace flag go through getBraceFormatStyleStyle, then
 * asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x51(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue =
    RadMigrateCodeStyleAction.getBraceFormatStyleStyle(settings.NAMESPACE_BRACE_PLACEMENT, settings.SPACE_BEFORE_NAMESPACE_LBRACE).asPredefinedType()
}
