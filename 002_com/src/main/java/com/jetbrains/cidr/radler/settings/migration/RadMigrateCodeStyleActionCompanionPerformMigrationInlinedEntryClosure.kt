/*
 * Supplies a PredefinedValue built from a flag captured at construction, converted each time
 * invoke runs.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure(private val cfIsEnabled: Boolean) : () -> PredefinedValue {
  override fun invoke() = cfIsEnabled.asPredefinedType()
}
