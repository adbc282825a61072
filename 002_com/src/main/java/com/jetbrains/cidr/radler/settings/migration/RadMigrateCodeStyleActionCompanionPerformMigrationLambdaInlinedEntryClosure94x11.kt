/*
 * Supplies the constructor-initializer newline-before-colon setting as a PredefinedValue, reading
 * it from the captured settings only when invoke runs.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x11(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  /**
   * The raw field passes through getSimpleEmbeddedStatementStyle before the conversion.
   */
  override fun invoke() = RadMigrateCodeStyleAction.getSimpleEmbeddedStatementStyle(settings.CLASS_CONSTRUCTOR_INIT_LIST_NEW_LINE_BEFORE_COLON).asPredefinedType()
}
