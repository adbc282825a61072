/*
 * Shows a dialog for editing one vcpkg package manager: its name, a read-only URL and local path,
 * the CMake profiles that use it, and a setting for forced bundled CMake/Ninja. The field values
 * are AtomicProperty objects bound to the UI-DSL panel that createCenterPanel builds. doOKAction
 * reads them back, renames the manager, stores the flag, and then adds or removes the manager's
 * toolchain on each profile whose selection changed.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContentUtils.Companion.createProfileTable
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.windows.VcpkgPackageManagerCommon.Companion.nameWithBindText
import javax.swing.JComponent

class EditVcpkgPackageManagerWindow(val project: Project, val packageManager: VCPKGPackageManager) : DialogWrapper(project) {
    val name = AtomicProperty(packageManager.name)
    private val localPathToPackageManager = AtomicProperty(packageManager.path.toString())
    private val urlOfOriginalPackageManager = AtomicProperty(packageManager.baseUrl)
    /**
     * Holds one entry per CMake profile, filtered by a predicate that matches this manager. Each
     * entry records the manager it is bound to, the profile, and an isAdd flag that the profile
     * table edits.
     */
    private val profileGet = PackageManagerUtils.getProfilesPackageManagerWithLocks(project) {
        it == packageManager
    }
    /**
     * Starts from the manager's current isForcedBundledNinjaCMake value and is written back on OK.
     */
    private val isForceUseSystemBinaries = AtomicProperty(packageManager.isForcedBundledNinjaCMake.get())

    /**
     * Holds every other registered manager, so the name field can compare the new name against
     * their names without clashing with its own.
     */
    private val packageManagers: Set<VCPKGPackageManager> = VcpkgPackageManagerModelService.getInstance().packages.minus(packageManager)

    init {
        title = PackageManagerBundle.message("vcpkg.edit.package.manager.window.name")
        // DialogWrapper.init() builds the content through createCenterPanel, so the property
        // fields above must already be initialised. Their declarations come before this block for
        // that reason.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return panel {
            row(PackageManagerBundle.message("vcpkg.add.new.package.manager.field.name")) {
                nameWithBindText(name, packageManagers.map { it.name })
            }
            row(PackageManagerBundle.message("vcpkg.add.new.package.manager.field.url")) {
                textField()
                    .bindText(urlOfOriginalPackageManager)
                    .align(AlignX.FILL)
                    .applyToComponent {
                        // The URL is only displayed, so the bound property never changes.
                        isEditable = false
                    }
            }
            row(PackageManagerBundle.message("vcpkg.add.new.package.manager.field.local.path")) {
                textField()
                    .bindText(localPathToPackageManager)
                    .align(AlignX.FILL)
                    .applyToComponent {
                        isEditable = false
                    }
            }

            createProfileTable(project, profileGet)

            collapsibleGroup(PackageManagerBundle.message("vcpkg.edit.package.manager.advanced.settings")){
                row {
                    checkBox(PackageManagerBundle.message("vcpkg.edit.package.manager.force.cmake.ninja.sources.name"))
                        .bindSelected(isForceUseSystemBinaries)
                        .comment(PackageManagerBundle.message("vcpkg.edit.package.manager.force.cmake.ninja.sources.description"))
                }
            }
        }
    }

    override fun doOKAction() {
        super.doOKAction()
        // Passes both the current name and the edited name to the model service. This runs even
        // when the name was left unchanged.
        VcpkgPackageManagerModelService.getInstance().rename(packageManager, packageManager.name, name.get())

        val isForceUseSystemBinaries = isForceUseSystemBinaries.get()
        // Usage is logged only when the option is turned on, not when it is turned off.
        if(isForceUseSystemBinaries) {
            PackageManagerCollector.countForceUsingSystemBinaries.log(project)
        }
        // The stored flag is set on every OK, whether or not it changed.
        packageManager.isForcedBundledNinjaCMake.set(isForceUseSystemBinaries)

        profileGet
            .forEach { info ->
                // xor logic.
                // if active - remove, if not active - add

                if ((info.packageManager == packageManager).xor(info.isAdd.get())) {
                    PackageManagerUtils.setActiveToolchain(
                        project,
                        info.profile,
                        if (info.isAdd.get()) packageManager.path.toAbsolutePath() else null
                    )
                }
            }
    }
}
