/*
 * Supplies a PredefinedValue on demand: each invoke reads
 * CLASS_CONSTRUCTOR_INIT_LIST_ALIGN_MULTILINE from the held settings at call time, so later edits
 * show, then converts it with asPredefinedType.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x3(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke() = settings.CLASS_CONSTRUCTOR_INIT_LIST_ALIGN_MULTILINE.asPredefinedType()
}
