/*
 * Maps the captured USE_TAB_CHARACTER flag to the string "Tab" when set, otherwise "Space", and
 * wraps that string with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x1(val options: CommonCodeStyleSettings.IndentOptions) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = (if (options.USE_TAB_CHARACTER) "Tab" else "Space").asPredefinedType()
}
