/*
 * Classifies the continuation indent against the normal indent as "None", "Single" or "Double" and
 * wraps that name with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure99x3(val options: CommonCodeStyleSettings.IndentOptions) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue =
    when {
        options.CONTINUATION_INDENT_SIZE == 0 -> "None"
        // Zero is caught first, so this branch only sees nonzero sizes: indent 4 with continuation
        // 4 gives Single, 8 gives Double.
        options.CONTINUATION_INDENT_SIZE <= options.INDENT_SIZE -> "Single"
        else -> "Double"
        }.asPredefinedType()
}
