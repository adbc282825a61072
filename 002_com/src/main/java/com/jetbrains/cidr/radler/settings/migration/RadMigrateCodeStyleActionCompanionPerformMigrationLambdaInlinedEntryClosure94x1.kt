/*
 * Derives a namespace-indentation choice from two settings and returns it as a PredefinedValue,
 * reading both fields each time invoke runs.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.jetbrains.cidr.lang.settings.CidrCodeStyleSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadMigrateCodeStyleActionCompanionPerformMigrationLambdaInlinedEntryClosure94x1(private val settings: CidrCodeStyleSettings) : () -> PredefinedValue {
  override fun invoke(): PredefinedValue {
    // A positive indent picks by the nesting flag: indent 2 with the flag set gives Inner,
    // otherwise All; 0 or below gives None whatever the flag.
    val retVal = if (settings.INDENT_NAMESPACE_MEMBERS > 0) {
      if (settings.KEEP_NESTED_NAMESPACES_IN_ONE_LINE) {
        "Inner"
      }
      else {
        "All"
      }
    }
    else {
      "None"
    }

    return retVal.asPredefinedType()
  }
}
