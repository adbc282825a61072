/*
 * Declares a warning-level, enabled-by-default code-smell inspection whose title and description
 * come from generated message bundles; the checking logic is inherited from RadInspection.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppModulePartitionWithSeveralPartitionUnits : RadInspection() {

  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.ModulePartitionWithSeveralPartitionUnitsTitle")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codesmell")
  }

  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.ModulePartitionWithSeveralPartitionUnitsDescription")
  }

  /**
   * The user can lower or raise this default severity in the inspection profile.
   */
  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean = true
}
