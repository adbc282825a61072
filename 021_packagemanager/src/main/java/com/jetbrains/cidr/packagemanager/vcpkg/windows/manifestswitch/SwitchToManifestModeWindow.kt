/*
 * Shows every package the vcpkg manager reports as installed in a checkbox table, with all rows
 * checked at first, and on OK installs the checked ones through the executor's manifest path in a
 * background task. The installed-package map becomes the packages list, which backs the table
 * model and table. The check-all and uncheck-all buttons and the OK action all read or write the
 * same isSelected properties. After a successful install, the manifest file opens in an editor and
 * the tool window's manifest table is expanded.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.util.setPreferredHeight
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import javax.swing.JComponent

class SwitchToManifestModeWindow(val project: Project, private val packageManagerExecutor: VcpkgPackageManagerExecutor) :
    DialogWrapper(project) {
    /**
     * Row objects shared by the model, the check/uncheck buttons and doOKAction, so a selection
     * made anywhere is what OK installs.
     */
    val packages: List<SwitchToManifestModeWindowTableData>
    internal val model: SwitchToManifestModeWindowTableModel
    internal val table: SwitchToManifestModeWindowTable

    init {
        // If no installed-package value is available yet, the map is empty and the dialog opens
        // with an empty table.
        val installedPackages: Map<String, Pair<Map<String, VCPKGTripletPackage>, String>> =
            packageManagerExecutor.packageManager.installedPackages.get()
                ?: mapOf()
        packages = installedPackages.map {
            // Version comes from the first triplet entry in the inner map's iteration order; an
            // empty triplet map makes first() throw NoSuchElementException.
            SwitchToManifestModeWindowTableData(
                AtomicProperty(true),
                it.key,
                it.value.first.values.first().version
            )
        }
        model = SwitchToManifestModeWindowTableModel(packages)
        table = SwitchToManifestModeWindowTable(model)
        title = PackageManagerBundle.message("switch.to.manifest.mode.window.name")
        // Must run after the table is built, because DialogWrapper.init() calls createCenterPanel,
        // which places the table.
        init()
    }

    override fun createCenterPanel(): JComponent {
        val panel =  panel {
            row {
                text(PackageManagerBundle.message("switch.to.manifest.mode.window.description"))
            }
            row {
                scrollCell(table)
                    .resizableColumn()
                    .align(Align.FILL)
            }.resizableRow()
            row {
                button(PackageManagerBundle.message("switch.to.manifest.mode.window.check.all")) {
                    packages.forEach { it.isSelected.set(true) }
                    // isSelected is changed directly rather than through the model, so the table
                    // is told to repaint every row.
                    model.fireTableDataChanged()
                }
                button(PackageManagerBundle.message("switch.to.manifest.mode.window.uncheck.all")) {
                    packages.forEach { it.isSelected.set(false) }
                    model.fireTableDataChanged()
                }
            }
        }
        // Scaled so the 400-pixel height grows on HiDPI screens.
        panel.setPreferredHeight(JBUI.scale(400))
        return panel
    }

    override fun doOKAction() {
        // Only checked rows are turned into dependency packages for the manifest install.
        CallerEngineBackgroundTask.launchBackgroundEngineTask(
            packageManagerExecutor.installPackagesManifest(packages.filter { it.isSelected.get() }
                .map { DisplayableDependencyPackage(it.name, it.version) }, null).onSuccess {
                    // `project` here is the project of the successful call context
                    val virtualFile =
                        LocalFileSystem.getInstance()
                            .refreshAndFindFileByNioFile(packageManagerExecutor.manifestManager.path) ?: throw IllegalStateException("File can't be opened")
                    // Opening an editor must happen on the event dispatch thread, while this
                    // callback may run elsewhere.
                    runInEdt {
                        FileEditorManager.getInstance(project)
                            .openFile(virtualFile, false)
                    }
                    // The manifest table is expanded only when tool window contents exist and the
                    // current manager is vcpkg; otherwise this step is skipped.
                    PackageManagerContents.getInstance(project)?.let { contents ->
                        val ret = contents.currentPackageManager.get() as? VCPKGPackageManager
                        ret?.let {
                            contents.getContentOfPackageManager(it)
                        }?.successfulContent?.expandManifestModeTable()
                    }
            })
        // Closes the dialog right away; the install keeps running in the background.
        super.doOKAction()
    }
}
