/*
 * Defines the C++ live templates settings page, stored through IDE settings. It accepts only
 * backend keys under the LiveTemplates path, and Configurable.NoScroll asks the settings dialog
 * not to wrap the page in a scroll pane.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

internal class RadCppTemplatesOptionPage(project: Project)
  : SimpleOptionsPageWithIdeaSettingsStorage("RadCppTemplatesOptionPage", "RiderCppLiveTemplatesSettings")
    , Configurable.NoScroll {

  override fun getId(): String = pageId + "Id"
  override fun getDisplayName(): String = RiderCppCoreBundle.message("configurations.CppLanguage.name")

  override fun isApplicableBackendSetting(key: String): Boolean {
    return key.startsWith("/Default/PatternsAndTemplates/LiveTemplates/")
  }
}
