/*
 * Declares the general C++ options page, stored in IDE settings, which claims two specific
 * inspection and highlighting backend keys.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

@Suppress("UnstableApiUsage")
internal class RadCppGeneralSettingsPage : SimpleOptionsPageWithIdeaSettingsStorage(
  RadBundle.message("projectConfigurable.Cpp.General.displayName"),
  "CppGeneralOptions"
) {
  override fun getId(): String {
    return pageId + "Id"
  }

  override fun getHelpTopic(): String? = null

  /**
   * A key belongs here if it starts with either path; being prefix tests, child keys under each
   * path match too.
   */
  override fun isApplicableBackendSetting(key: String): Boolean = key.startsWith("/Default/CodeInspection/CppInspection/TreatResolveErrorsAsWarningsInTemplateCode")
                                                                  || key.startsWith("/Default/CodeInspection/Highlighting/ShowCppImportPopup")
}
