/*
 * Supplies a fixed PredefinedValue built from false; it holds no settings, so every call gives the
 * same result.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x45 : () -> PredefinedValue {
  override fun invoke() = false.asPredefinedType()
}
