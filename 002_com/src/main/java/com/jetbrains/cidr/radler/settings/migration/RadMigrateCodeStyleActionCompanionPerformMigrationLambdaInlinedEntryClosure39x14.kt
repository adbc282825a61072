/*
 * Maps the keep-simple-blocks-in-one-line flag to a string: true gives "DO_NOT_CHANGE" and false
 * gives "LINE_BREAK".
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x14(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = (if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) "DO_NOT_CHANGE" else "LINE_BREAK").asPredefinedType()
}
