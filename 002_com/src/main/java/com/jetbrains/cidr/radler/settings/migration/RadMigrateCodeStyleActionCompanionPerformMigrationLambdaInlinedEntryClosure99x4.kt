/*
 * Supplies the captured indent options' TAB_SIZE, read at invoke time and wrapped with
 * asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x4(val options: CommonCodeStyleSettings.IndentOptions) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = options.TAB_SIZE.asPredefinedType()
}
