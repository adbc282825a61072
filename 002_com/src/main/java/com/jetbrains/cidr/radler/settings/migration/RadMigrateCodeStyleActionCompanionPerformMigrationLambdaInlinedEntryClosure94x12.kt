/*
 * Supplies the keep-nested-namespaces-in-one-line setting of the captured CidrCodeStyleSettings as
 * a PredefinedValue, reading the field anew on every invoke.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x12(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.KEEP_NESTED_NAMESPACES_IN_ONE_LINE.asPredefinedType()
}
