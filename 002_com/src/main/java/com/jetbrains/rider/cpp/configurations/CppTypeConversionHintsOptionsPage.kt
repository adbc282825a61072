/*
 * Declares the C++ type-conversion inlay hints settings page, returning its id, help topic and key
 * filter.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.rider.cpp.RiderCppCoreBundle

class CppTypeConversionHintsOptionsPage(project: Project)
    : SimpleOptionsPageWithIdeaSettingsStorage ("RiderCppTypeConversionHintsOptions", "CppTypeConversionHintsOptions") {
    override fun getId(): String = pageId
    /**
     * Unlike the other hint pages, this title comes from the C++ core bundle.
     */
    override fun getDisplayName(): String = RiderCppCoreBundle.message("configurations.CppTypeConversionHintsOptionsPage.name")
    override fun getHelpTopic(): String = "Settings_Inlay_Hints_CPP_Type_Conversion_Hints"

    /**
     * Matches keys below the type-conversion path.
     */
    override fun isApplicableBackendSetting(key: String): Boolean =
        key.startsWith("/Default/Environment/InlayHints/CppTypeConversionHintsOptions/")
}
