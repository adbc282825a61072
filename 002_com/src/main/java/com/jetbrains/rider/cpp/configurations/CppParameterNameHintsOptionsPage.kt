/*
 * Declares the C++ parameter-name inlay hints settings page, with its id, localized title and help
 * topic.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.rider.settings.RiderSettingsBundle

class CppParameterNameHintsOptionsPage(project: Project)
    : SimpleOptionsPageWithIdeaSettingsStorage ("RiderCppParameterNameHintsOptions", "CppParameterNameHintsOptions") {
    override fun getId(): String = pageId
    override fun getDisplayName(): String = RiderSettingsBundle.message("configurable.name.parameter.name.hints")
    override fun getHelpTopic(): String = "Settings_Inlay_Hints_CPP_Parameter_Name_Hints"

    /**
     * The prefix ends in "2", so only keys under the CppParameterNameHintsOptions2 path are
     * synchronized.
     */
    override fun isApplicableBackendSetting(key: String): Boolean =
        key.startsWith("/Default/Environment/InlayHints/CppParameterNameHintsOptions2")
}
