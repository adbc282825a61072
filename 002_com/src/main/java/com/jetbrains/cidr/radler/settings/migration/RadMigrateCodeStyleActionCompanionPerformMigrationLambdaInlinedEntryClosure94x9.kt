/*
 * Yields true only when visibility keywords are indented less than class members, e.g. 0 against 4
 * gives true, while 4 against 4 gives false.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x9(val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue = (settings.INDENT_VISIBILITY_KEYWORDS < settings.INDENT_CLASS_MEMBERS).asPredefinedType()
}
