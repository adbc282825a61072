/*
 * Builds RadSettingsDialog instances for the platform's settings dialog requests, each backed by a
 * SettingsViewModelHost obtained through getOrCreate for a project. The array and isModal
 * overloads funnel into the list overload, and the paths without a project use the default project
 * for the host.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.newEditor.SettingsDialogFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rider.settings.SettingsViewModelHost
import java.awt.Component

class RadSettingsDialogFactory: SettingsDialogFactory() {
    override fun create(project: Project?,
                        key: String,
                        configurable: Configurable,
                        showApplyButton: Boolean,
                        showResetButton: Boolean): DialogWrapper {
        // With a null project the host comes from the default project, while the dialog itself
        // still receives the null project.
        val settingsViewModelHost = SettingsViewModelHost.getOrCreate(project ?: ProjectManager.getInstance().defaultProject)
        return RadSettingsDialog(project, key, configurable, showApplyButton, showResetButton, settingsViewModelHost)
    }

    @Suppress("DEPRECATION")
    override fun create(project: Project,
                        groups: Array<ConfigurableGroup>,
                        configurable: Configurable?,
                        filter: String?): DialogWrapper {
        // Copies the array into a list and delegates, so both grouped overloads build the same
        // kind of dialog.
        return create(project, mutableListOf(*groups), configurable, filter)
    }

    override fun create(project: Project,
                        groups: List<ConfigurableGroup>,
                        configurable: Configurable?,
                        filter: String?): DialogWrapper {
        val settingsViewModelHost = SettingsViewModelHost.getOrCreate(project)
        return RadSettingsDialog(project, groups, configurable, filter, settingsViewModelHost)
    }

    override fun create(parent: Component,
                        key: String,
                        configurable: Configurable,
                        showApplyButton: Boolean,
                        showResetButton: Boolean): DialogWrapper {
        // Without an Apply button the base factory's dialog is returned and no host is created or
        // fetched.
        if (!showApplyButton) {
            return super.create(parent, key, configurable, showApplyButton, showResetButton)
        }

        val project = ProjectManager.getInstance().defaultProject
        val settingsViewModelHost = SettingsViewModelHost.getOrCreate(project)
        return RadSettingsDialog(parent, key, configurable, showApplyButton, showResetButton, settingsViewModelHost)
    }

    /**
     * Delegates to the list overload above with the same project, groups, configurable and filter.
     */
    override fun create(project: Project, groups: MutableList<ConfigurableGroup>, configurable: Configurable?, filter: String?, isModal: Boolean): DialogWrapper {
        return create(project, groups, configurable, filter)
    }
}
