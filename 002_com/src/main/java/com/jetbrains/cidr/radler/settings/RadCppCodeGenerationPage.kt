/*
 * Declares the C++ code generation options page, stored in IDE settings and built around the id
 * CppCodeGeneration.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

@Suppress("UnstableApiUsage")
internal class RadCppCodeGenerationPage : SimpleOptionsPageWithIdeaSettingsStorage(
  RadBundle.message("projectConfigurable.Cpp.CodeGeneration.displayName"),
  "CppCodeGeneration"
) {
  override fun getId(): String {
    return pageId + "Id"
  }

  override fun getHelpTopic(): String? = null

  /**
   * The test is a plain prefix match, so /Default/CodeEditingX would also be claimed.
   */
  override fun isApplicableBackendSetting(key: String) = key.startsWith("/Default/CodeEditing")
}
