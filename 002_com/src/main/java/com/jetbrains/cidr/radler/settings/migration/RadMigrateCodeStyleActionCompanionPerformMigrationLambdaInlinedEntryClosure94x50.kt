/*
 * Lazily produces one migrated value: invoke passes TEMPLATE_DECLARATION_FUNCTION_WRAP through
 * getConvertedWrapToSimpleEmbeddedStatementStyle and wraps the converted result with
 * asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x50(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  /**
   * The setting is read only when invoke runs, so later edits to settings are seen.
   */
  override fun invoke(): PredefinedValue =
    RadMigrateCodeStyleAction.getConvertedWrapToSimpleEmbeddedStatementStyle(settings.TEMPLATE_DECLARATION_FUNCTION_WRAP).asPredefinedType()
}
