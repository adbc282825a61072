/*
 * Registers a searchable settings page that supplies only a fixed id, a localized display name and
 * a help topic; createComponent returns null, isModified is always false and apply does nothing,
 * so the page holds no editable state itself.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.SearchableConfigurable
import com.jetbrains.rider.settings.RiderSettingsBundle
import javax.swing.JComponent

class RadTemplatesOptionPage: SearchableConfigurable {
    override fun getId(): String {
        return "LiveTemplatesSettingsId"
    }

    override fun getDisplayName(): String {
        return RiderSettingsBundle.message("RiderTemplatesOptionPage.configurable.name.live.templates")
    }

    override fun createComponent(): JComponent? {
        return null
    }

    override fun isModified(): Boolean {
        return false
    }

    override fun apply() {
    }

    override fun getHelpTopic(): String {
        return "Settings_Live_Templates_Root"
    }
}
