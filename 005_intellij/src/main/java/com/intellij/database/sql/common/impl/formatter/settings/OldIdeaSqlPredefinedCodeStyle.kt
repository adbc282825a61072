/*
 * Defines the Old Idea predefined style; since it has no setup override, applying it only resets
 * the SQL settings to the LEGACY defaults.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.sql.SqlBundle
import com.intellij.sql.formatter.settings.SqlCodeStyleSettingsDefault

class OldIdeaSqlPredefinedCodeStyle : SqlPredefinedCodeStyle(
  "Old Idea",
  SqlBundle.message("code.style.predefined.OldIdea"),
  100.0
) {

  override fun getDefaultStyle(): SqlCodeStyleSettingsDefault {
    return SqlCodeStyleSettingsDefault.LEGACY
  }
}
