/*
 * Declares the settings page for other C++ inlay hints, supplying its id, localized title and help
 * topic.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.rider.settings.RiderSettingsBundle

class CppOtherHintsOptionsPage(project: Project)
    : SimpleOptionsPageWithIdeaSettingsStorage ("RiderCppOtherHintsOptions", "CppOtherInlayHintsOptions") {
    override fun getId(): String = pageId
    override fun getDisplayName(): String = RiderSettingsBundle.message("configurable.name.other")
    override fun getHelpTopic(): String = "Settings_Inlay_Hints_CPP_Other"

    /**
     * Only keys under the CppOtherInlayHintsOptions/ path take part in the base class's compare,
     * apply and reset.
     */
    override fun isApplicableBackendSetting(key: String): Boolean =
        key.startsWith("/Default/Environment/InlayHints/CppOtherInlayHintsOptions/")
}
