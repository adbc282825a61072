/*
 * Declares the C++ aggregate-initialization inlay hints settings page, supplying its id, localized
 * title and help topic.
 */
package com.jetbrains.rider.cpp.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.rider.settings.RiderSettingsBundle

class CppAggregateHintsOptionsPage(project: Project)
    : SimpleOptionsPageWithIdeaSettingsStorage ("RiderCppAggregateHintsOptions", "CppAggregateHintsOptions") {
    override fun getId(): String = pageId
    override fun getDisplayName(): String = RiderSettingsBundle.message("configurable.name.aggregate.hints")
    override fun getHelpTopic(): String = "Settings_Inlay_Hints_CPP_Aggregate_Initialization"

    /**
     * Picks which backend keys the base class compares, applies and resets; it is a plain prefix
     * match, so every key below this path qualifies.
     */
    override fun isApplicableBackendSetting(key: String): Boolean =
        key.startsWith("/Default/Environment/InlayHints/CppAggregateHintsOptions")
}
