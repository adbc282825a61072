/*
 * Supplies the negated binary-operation-sign-on-next-line flag: true there gives false, and false
 * gives true.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure39x27(private val settings: CommonCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = (!settings.BINARY_OPERATION_SIGN_ON_NEXT_LINE).asPredefinedType()
}
