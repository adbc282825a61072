/*
 * Declares the C++ include order options page, stored in IDE settings and built around the id
 * CppIncludesOrderOptions.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

@Suppress("UnstableApiUsage")
internal class RadCppIncludesOrderOptionPage : SimpleOptionsPageWithIdeaSettingsStorage(
  RadBundle.message("projectConfigurable.Cpp.IncludesOrder.displayName"),
  "CppIncludesOrderOptions"
) {
  override fun getId(): String {
    return pageId + "Id"
  }

  override fun getHelpTopic(): String? = null
  /**
   * Keys under the /Default/CodeStyle/CppSortIncludes prefix belong to this page.
   */
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/CodeStyle/CppSortIncludes")
}
