/*
 * Declares the C++ type-name inlay hints settings page, giving its id, localized title and help
 * topic.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.rider.settings.RiderSettingsBundle

class CppTypeNameHintsOptionsPage(project: Project)
    : SimpleOptionsPageWithIdeaSettingsStorage ("RiderCppTypeNameHintsOptions", "CppTypeNameHintsOptions") {
    override fun getId(): String = pageId
    override fun getDisplayName(): String = RiderSettingsBundle.message("configurable.name.type.name.hints")
    override fun getHelpTopic(): String = "Settings_Inlay_Hints_CPP_Type_Name_Hints"

    /**
     * For example, /Default/Environment/InlayHints/CppTypeNameHintsOptions/X matches and is
     * synchronized by the base class.
     */
    override fun isApplicableBackendSetting(key: String): Boolean =
        key.startsWith("/Default/Environment/InlayHints/CppTypeNameHintsOptions/")
}
