/*
 * Builds the IntelliJ actions for the vcpkg tool window: toggle actions bound to boolean fields of
 * the project's VcpkgProjectSettings, and one action that opens a window to switch to manifest
 * mode. Each toggle reads and writes its setting through getter and setter lambdas, fetching the
 * settings service anew on every call. The manifest action caches the executor of the currently
 * selected package manager and refreshes it when the AtomicProperty changes. Whether that action
 * is enabled depends on the cached executor's isManifestMode value.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgProjectSettings
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch.SwitchToManifestModeWindow
import org.jetbrains.annotations.Nls
import java.util.function.Supplier

class VcpkgPackageManagerTypeActionsCreator {

    fun getSettingsCreator(project: Project): List<AnAction> {
        // Pairs the localized texts with getter and setter lambdas, so the single ToggleAction
        // body below serves every setting; adding a toggle only needs a new entry in the array.
        class SettingsParameters(
            val name: Supplier<@Nls(capitalization = Nls.Capitalization.Title) String>,
            val description: Supplier<@Nls(capitalization = Nls.Capitalization.Sentence) String>,
            val getter: (setting: VcpkgProjectSettings) -> Boolean,
            val setter: (setting: VcpkgProjectSettings, state: Boolean) -> Unit
        )

        val settingsToggles = arrayOf(
            SettingsParameters(
                name = PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.repository.on.start.update.name"),
                description = PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.repository.on.start.update.description"),
                getter = { setting -> setting.isAutomaticCheckingOnLaunch },
                setter = { setting, state -> setting.isAutomaticCheckingOnLaunch = state }
            ),
            SettingsParameters(
                name = PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.console.check.error.name"),
                description = PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.console.check.error.description"),
                getter = { setting -> setting.isAutomaticFoundErrors },
                setter = { setting, state -> setting.isAutomaticFoundErrors = state }
            ),
            SettingsParameters(
                name = PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.auto.reload.cmake.after.install.name"),
                description = PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.auto.reload.cmake.after.install.description"),
                getter = { setting -> setting.isAutomaticReloadCMake },
                setter = { setting, state -> setting.isAutomaticReloadCMake = state }
            )
        )
        // Each array entry becomes one ToggleAction, so the returned list holds three actions in
        // the array's order.
        return settingsToggles.map { settingsToggle ->
            val name = settingsToggle.name
            val description = settingsToggle.description
            // The initial icon is taken from the setting's value when the action is built, and
            // update keeps it in step with later toggles, as isSelected reads the live value.
            val icon = if (settingsToggle.getter(VcpkgProjectSettings.getInstance(project)))
                AllIcons.Actions.SetDefault
            else
                AllIcons.Nodes.EmptyNode
            object : ToggleAction(name, description, icon) {
                override fun isSelected(e: AnActionEvent): Boolean {
                    return settingsToggle.getter(VcpkgProjectSettings.getInstance(project))
                }

                override fun setSelected(e: AnActionEvent, state: Boolean) {
                    settingsToggle.setter(VcpkgProjectSettings.getInstance(project), state)
                }

                /**
                 * super.update runs first so ToggleAction can apply its selected state. The icon
                 * is then chosen from the same getter: SetDefault when the setting is on,
                 * EmptyNode when it is off.
                 */
                override fun update(e: AnActionEvent) {
                    super.update(e)
                    e.presentation.icon = if (isSelected(e))
                        AllIcons.Actions.SetDefault
                    else
                        AllIcons.Nodes.EmptyNode
                }

                /**
                 * Background update is used here; update only reads a settings value and sets the
                 * presentation.
                 */
                override fun getActionUpdateThread(): ActionUpdateThread {
                    return ActionUpdateThread.BGT
                }
            }
        }
    }


    fun getMainPanelActions(project: Project, currentPackageManager: AtomicProperty<VCPKGPackageManager?>): List<AnAction> {
        return listOf(
            object : AnAction(
                PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.switch.to.manifest.mode.name"),
                PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.switch.to.manifest.mode.description"),
                AllIcons.Actions.PrettyPrint
            ) {
                // Holds the executor of the selected package manager. It is null when no manager
                // is selected or its content has no successful result.
                var current: VcpkgPackageManagerExecutor? = null

                init {
                 // Seeds the cache from the property's current value, then registers a listener
                 // that recomputes it from each new value. The last call sets it again from the
                 // property after the listener is registered.
                 current = getExecutor(currentPackageManager.get())
                    currentPackageManager.afterChange {
                        updateOnChangePackageManager(it)
                    }
                    updateOnChangePackageManager()
                }

                // Walks PackageManagerContents → content for this manager → successfulContent →
                // executionManager. A null at any link, or a null manager, yields null.
                fun getExecutor(packageManager: VCPKGPackageManager?): VcpkgPackageManagerExecutor? {
                    if (packageManager != null) {
                        return PackageManagerContents.getInstance(project)?.getContentOfPackageManager(
                            packageManager)?.successfulContent?.executionManager
                    }
                    return null
                }

                // Called with no argument, the default reads the property's current value. The
                // listener instead passes the value it receives.
                fun updateOnChangePackageManager(packageManager: VCPKGPackageManager? = currentPackageManager.get()) {
                    current = getExecutor(packageManager)
                }

                // Updates for this action run on the UI thread.
                override fun getActionUpdateThread(): ActionUpdateThread {
                    return ActionUpdateThread.EDT
                }

                override fun update(e: AnActionEvent) {
                    // The comparison is true only when an executor exists and its isManifestMode
                    // value is exactly false. For example, with current null, null == false is
                    // false, so the action is disabled; it is also disabled when manifest mode is
                    // already true.
                    e.presentation.isEnabled = current?.isManifestMode?.get()==false
                }

                override fun actionPerformed(e: AnActionEvent) {
                    // When no executor is cached, nothing happens. Otherwise the window is opened
                    // for this project with that executor.
                    current?.let { SwitchToManifestModeWindow(project, it).show() }
                }
            })
    }
}
