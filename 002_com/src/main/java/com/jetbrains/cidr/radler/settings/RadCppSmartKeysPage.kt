/*
 * Defines the C++ editor behavior settings page, stored through IDE settings, which accepts only
 * backend settings whose keys begin with the TypingAssist path; its id is pageId with Id appended.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rider.cpp.RiderCppCoreBundle
import com.jetbrains.rider.cpp.configurations.SimpleOptionsPageWithIdeaSettingsStorage

class RadCppSmartKeysPage : SimpleOptionsPageWithIdeaSettingsStorage("RadCppSmartKeysPage", "Cpp.Editor") {
  override fun getHelpTopic(): String = "Settings_Editor_Behavior"
  override fun getDisplayName(): String = RiderCppCoreBundle.message("configurations.CppLanguage.name")
  override fun getId(): String = pageId + "Id"
  override fun isApplicableBackendSetting(key: String): Boolean =
    key.startsWith("/Default/CodeEditing/TypingAssist")
}
