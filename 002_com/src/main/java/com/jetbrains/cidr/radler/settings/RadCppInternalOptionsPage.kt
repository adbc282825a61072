/*
 * Declares the internal C++ options page, stored in IDE settings, which claims symbol checking,
 * modules cache and performance backend keys.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

@Suppress("UnstableApiUsage")
internal class RadCppInternalOptionsPage : SimpleOptionsPageWithIdeaSettingsStorage(
  RadBundle.message("projectConfigurable.Cpp.Internal.displayName"),
  "CppInternalOptions"
) {
  override fun getId(): String {
    return pageId + "Id"
  }

  override fun getHelpTopic(): String? = null
  /**
   * Any of three prefixes qualifies; /Default/CppPerformance, for example, matches every key whose
   * text starts that way.
   */
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/Environment/CppEnableCheckSymbols")
                                                                  || key.startsWith("/Default/CppModulesCache")
                                                                  || key.startsWith("/Default/CppPerformance")
}
