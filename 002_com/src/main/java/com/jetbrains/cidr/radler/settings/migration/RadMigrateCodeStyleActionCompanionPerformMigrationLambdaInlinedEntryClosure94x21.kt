/*
 * Supplies the space-after-pointer-in-declaration setting of the captured CidrCodeStyleSettings as
 * a PredefinedValue, reading the field anew on every invoke.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x21(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.SPACE_AFTER_POINTER_IN_DECLARATION.asPredefinedType()
}
