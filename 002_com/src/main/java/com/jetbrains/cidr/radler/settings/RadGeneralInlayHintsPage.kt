/*
 * Defines the general inlay hints settings page for C++, stored through IDE settings. It accepts
 * backend keys under either the general inlay hint options path or the push-to-hint path.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

internal class RadGeneralInlayHintsPage(project: Project)
  : SimpleOptionsPageWithIdeaSettingsStorage("RadGeneralInlayHintsPage", "InlayHintsGeneralOptionsPageId") {
  /**
   * Unlike the other pages in this package, the id is pageId with no suffix added.
   */
  override fun getId() = pageId
  override fun getDisplayName() = RiderCppCoreBundle.message("configurations.RadGeneralInlayHintsPage.name")

  override fun getHelpTopic() = "Reference__Options__Environment__Parameter_Name_Hints"

  override fun isApplicableBackendSetting(key: String) = key.startsWith("/Default/Environment/InlayHints/GeneralInlayHintsOptions/")
                                                        || key.startsWith("/Default/Environment/PushToHint/")
}
