/*
 * Builds one migrated value from two sources: invoke passes FUNCTION_BRACE_PLACEMENT from settings
 * and SPACE_BEFORE_METHOD_LBRACE from commonSettings to getBraceFormatStyleStyle, then wraps the
 * result.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

/**
 * Both settings objects are kept as properties and read only when invoke runs.
 */
class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x52(val settings: CidrCodeStyleSettings, val commonSettings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue =
    RadMigrateCodeStyleAction.getBraceFormatStyleStyle(settings.FUNCTION_BRACE_PLACEMENT, commonSettings.SPACE_BEFORE_METHOD_LBRACE).asPredefinedType()
}
