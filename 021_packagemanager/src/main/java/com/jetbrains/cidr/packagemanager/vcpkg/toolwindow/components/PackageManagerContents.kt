/*
 * Builds the vcpkg tool window body as a horizontal splitter. The left side holds an action
 * toolbar above a table of package managers, and the right side shows the content of the selected
 * manager or a placeholder. Selection lives in the `currentPackageManager` property, which is also
 * handed to the table; its `afterChange` hook swaps the right component. The `packages` list pairs
 * each manager with its content wrap. It is filled at construction and kept in step with the
 * message-bus add and remove events, and each wrap is registered as a disposable child of this
 * panel.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.PackageManagerEventListener
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContentWrap
import javax.swing.JComponent
import javax.swing.ScrollPaneConstants

class PackageManagerContents(val project: Project) : BorderLayoutPanel(), Disposable {


    /**
     * Every `set` runs `onChangePackageManager` with the new value, so setting `null` here is how
     * the right side falls back to the placeholder.
     */
    var currentPackageManager: AtomicProperty<VCPKGPackageManager?> =
        AtomicProperty<VCPKGPackageManager?>(null).apply { afterChange { onChangePackageManager(it) } }

    /**
     * Side-by-side split: the left part starts at 15% of the width and can be dragged between 5%
     * and 25%.
     */
    val main: OnePixelSplitter = OnePixelSplitter(false, 0.15f, 0.05f, 0.25f)

    private val packageManagerActions: ActionToolbar

    /**
     * Calls `onChangePackageManager` directly rather than setting `currentPackageManager`, so the
     * right panel changes but the property, and the actions that read it, keep the old selection.
     */
    val listener = object : PackageManagerContentsChangePackageManagerListener {
        override fun changePackageManager(packageManager: VCPKGPackageManager?) {
            this@PackageManagerContents.onChangePackageManager(packageManager)
        }
    }

    /**
     * Declared as a `fun interface` so callers can pass a lambda.
     */
    public fun interface PackageManagerContentsChangePackageManagerListener {
        fun changePackageManager(packageManager: VCPKGPackageManager?)
    }

    /**
     * Lookups match with `equals` and take the first hit, while removal drops every matching pair.
     */
    private val packages: MutableList<Pair<VCPKGPackageManager, VcpkgPackageManagerContentWrap>>

    private val packageManagersModel: PackageManagersModel
    private val packageManagersTable: PackageManagersTable
    private val packageManagerListPart: JBScrollPane

    private val leftPart: DialogPanel

    init {
        val mainActionGroup = DefaultActionGroup()
        // The add action only opens the configurator dialog; its text and description both read
        // the same "name" bundle key.
        mainActionGroup.add(
            object : AnAction(
                {
                    PackageManagerBundle.message(
                        "toolwindow.button.new.package.manager.name",
                        VcpkgPackageManagerType.name
                    )
                },
                {
                    PackageManagerBundle.message(
                        "toolwindow.button.new.package.manager.name",
                        VcpkgPackageManagerType.name
                    )
                },
                AllIcons.General.Add
            ) {
                override fun actionPerformed(e: AnActionEvent) {
                    VcpkgPackageManagerType.getDialogRenderer()
                        .createConfigurator(project)
                        .show()
                }
            }
        )

        // Label and description are lambdas evaluated later, so they show whichever manager is
        // selected at that moment.
        @Suppress("DuplicatedCode")
        val editAction = object : DumbAwareAction(
            {
                PackageManagerBundle.message(
                    "toolwindow.button.edit.package.manager.name",
                    currentPackageManager.get()?.name ?: ""
                )
            },
            {
                PackageManagerBundle.message(
                    "toolwindow.button.edit.package.manager.description",
                    currentPackageManager.get()?.name ?: ""
                )
            },
            AllIcons.Actions.Edit
        ) {
            override fun actionPerformed(e: AnActionEvent) {
                val pm = currentPackageManager.get()
                if (pm !== null) {
                    VcpkgPackageManagerType.getDialogRenderer()
                        .createEditor(project, pm)
                        .show()
                }
            }

            // Editing is enabled only when a manager is selected, CMake is not reloading, and that
            // manager's content wrap reports a non-null `successfulContent`. A manager with no
            // entry in `packages` is therefore disabled, and the text is refreshed from the
            // current name.
            override fun update(e: AnActionEvent) {
                val pm = currentPackageManager.get()
                val isEnabled = pm?.let {
                    !CMakeReloadStatusService.getInstance(project).isReloading &&
                            getContentOfPackageManager(pm)?.successfulContent !== null
                } ?: false
                e.presentation.apply {
                    this.isEnabled = isEnabled
                    text = PackageManagerBundle.message("toolwindow.button.edit.package.manager.name", pm?.name ?: "")
                    description =
                        PackageManagerBundle.message("toolwindow.button.edit.package.manager.description", pm?.name ?: "")
                }
            }

            // The update runs on the EDT.
            override fun getActionUpdateThread() = ActionUpdateThread.EDT
        }


        // Unlike edit, remove checks only that something is selected, not the CMake reload state.
        val removeAction = object : DumbAwareAction(
            { PackageManagerBundle.message("vcpkg.toolwindow.button.remove.repository.name") },
            { PackageManagerBundle.message("vcpkg.toolwindow.button.remove.repository.description") },
            AllIcons.Actions.GC
        ) {
            override fun actionPerformed(e: AnActionEvent) {
                val pm = currentPackageManager.get()
                if (pm !== null) {
                    VcpkgPackageManagerType.getDialogRenderer().createRemover(project, pm).show()
                }
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = currentPackageManager.get() !== null
            }

            override fun getActionUpdateThread() = ActionUpdateThread.EDT
        }

        // A popup gear group; its children are supplied by the settings creator below.
        val settingsAction = DefaultActionGroup().apply {
            isPopup = true
            this.templatePresentation.text =
                PackageManagerBundle.message("vcpkg.toolwindow.button.settings.name")
            this.templatePresentation.description =
                PackageManagerBundle.message("vcpkg.toolwindow.button.settings.description")
            this.templatePresentation.icon = AllIcons.General.GearPlain
        }

        VcpkgPackageManagerType.actionsCreator.getSettingsCreator(project).forEach { settingsAction.add(it) }

        mainActionGroup.add(editAction)
        mainActionGroup.add(removeAction)
        mainActionGroup.add(settingsAction)

        // Extra actions receive the property itself rather than its current value, so they can
        // read or observe the selection later.
        VcpkgPackageManagerType.actionsCreator
            .getMainPanelActions(project, currentPackageManager)
            .forEach { mainActionGroup.add(it) }


        // Setting the target component makes the toolbar build its actions' data context from this
        // panel.
        val manager = ActionManager.getInstance()
            .createActionToolbar("ToolwindowContent", mainActionGroup, true)
        manager.setTargetComponent(this@PackageManagerContents)
        packageManagerActions = manager


        // One content wrap is created eagerly for every manager that exists at construction time.
        packages = VcpkgPackageManagerType.getPackageManagers().map { pm ->
            pm to VcpkgPackageManagerType.getDialogRenderer().createPackageManagerContent(project, pm)
        }.toMutableList()

        // Tying each wrap to this panel means disposing the panel disposes them all, which is why
        // `dispose` has no body.
        packages.map { it.second }.forEach {
            Disposer.register(this@PackageManagerContents, it)
        }

        // The model rows follow the same order as `packages`.
        packageManagersModel = PackageManagersModel(
            project,
            packages.map { it.first }
        )


        packageManagersTable = PackageManagersTable(packageManagersModel, currentPackageManager)

        packageManagerListPart = JBScrollPane(
            packageManagersTable,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        ).also {
            it.border = JBUI.Borders.empty()
        }

        // The table row fills and is resizable, so it takes all height left under the toolbar row.
        leftPart = panel {
            row { cell(packageManagerActions.component) }
            row { cell(packageManagerListPart).align(Align.FILL) }
                .layout(RowLayout.INDEPENDENT).resizableRow()
        }

        main.firstComponent = leftPart
        // Nothing is selected yet, so the placeholder is shown first.
        main.secondComponent = getNoPackageManagerSelected()

        add(main)


        // The connection is bound to this panel and ends when it is disposed.
        ApplicationManager.getApplication().messageBus.connect(this@PackageManagerContents).subscribe(
            PackageManagerEventListener.TOPIC, object : PackageManagerEventListener {
                // A new manager gets its content, lifetime registration and table row, but it is
                // not selected automatically.
                override fun onPackageManagerAdded(packageManager: VCPKGPackageManager) {
                    val vcpkgPackageManagerContentWrap = VcpkgPackageManagerType.getDialogRenderer()
                        .createPackageManagerContent(project, packageManager)

                    packages.add(packageManager to vcpkgPackageManagerContentWrap)
                    Disposer.register(this@PackageManagerContents, vcpkgPackageManagerContentWrap)
                    packageManagersModel.addRow(packageManager)
                }

                // Wraps are disposed before the pairs and the model row are removed. The selection
                // is cleared last so the right side leaves the disposed component and shows the
                // placeholder.
                override fun onPackageManagerRemoved(packageManager: VCPKGPackageManager) {
                    val packagesItem = packages.filter { packageManager == it.first }
                    packagesItem.forEach {
                        Disposer.dispose(it.second)
                    }
                    packages.removeAll(packagesItem)
                    packageManagersModel.removeRow(packageManagersModel.items.indexOf(packageManager))

                    if (currentPackageManager.get() == packageManager) {
                        currentPackageManager.set(null)
                    }
                }
            }
        )
    }


    override fun dispose() {
    }

    /**
     * A fresh placeholder panel is built on every call.
     */
    private fun getNoPackageManagerSelected(): JBPanelWithEmptyText =
        JBPanelWithEmptyText().withEmptyText(PackageManagerBundle.message("toolwindow.not.selected.package.manager"))

    /**
     * `first` throws if the manager has no pair in `packages`, so any non-null manager passed here
     * must already have been added. The cast requires the wrap to be a Swing component.
     */
    fun onChangePackageManager(packageManager: VCPKGPackageManager?) {
        if (packageManager !== null) {
            main.secondComponent =
                packages.first { packageManager == it.first }
                    .second as JComponent
        } else {
            main.secondComponent = getNoPackageManagerSelected()
        }
    }

    /**
     * Lenient form of the lookup above: it returns `null` instead of throwing when no pair
     * matches.
     */
    fun getContentOfPackageManager(packageManager: VCPKGPackageManager): VcpkgPackageManagerContentWrap? =
        packages.firstOrNull { packageManager == it.first }?.second

    companion object {
        /**
         * In unit-test mode this returns `null` without touching the UI. Otherwise it finds the
         * tool window with id "Vcpkg", takes the content titled by the localized tool window name
         * and casts its component to this class.
         */
        fun getInstance(project: Project): PackageManagerContents? =
            if (!ApplicationManager.getApplication().isUnitTestMode) {
                ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!.contentManager
                    .findContent(PackageManagerBundle.message("toolwindow.name.vcpkg"))
                    .component as PackageManagerContents
            } else null
    }
}
