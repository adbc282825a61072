/*
 * Supplies the space-after-dictionary-literal-colon setting of the captured CidrCodeStyleSettings
 * as a PredefinedValue, reading the field anew on every invoke.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x13(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.SPACE_AFTER_DICTIONARY_LITERAL_COLON.asPredefinedType()
}
