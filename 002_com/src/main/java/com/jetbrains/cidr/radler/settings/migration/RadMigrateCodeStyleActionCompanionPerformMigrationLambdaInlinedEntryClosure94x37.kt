/*
 * Supplies a PredefinedValue on demand: each invoke reads
 * SPACE_WITHIN_EMPTY_TEMPLATE_DECLARATION_LTGT from the held settings at call time and converts it
 * with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x37(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.SPACE_WITHIN_EMPTY_TEMPLATE_DECLARATION_LTGT.asPredefinedType()
}
