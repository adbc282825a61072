package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

/**
 * Turns the EditorConfig side of clang-format support off, so the migrated clang-format setting takes precedence.
 */
class RadMigrateCodeStyleActionCompanionPerformMigrationInlinedEntryClosure2 : () -> PredefinedValue {
  override fun invoke() = false.asPredefinedType()
}
