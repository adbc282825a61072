/*
 * Builds the vcpkg tool window body as a side-by-side split: the left pane holds a search field, a
 * toolbar of package-manager actions and a package tree table, and the right pane shows details
 * for the current selection. The search field writes into the shared query property, which both
 * the tree model and the table receive. The selection is published through selectData, which is
 * also handed to the details panel, and action requests from the tree are forwarded to that panel.
 * Package operations are delegated to the executor from VcpkgExecutorService for this project and
 * package manager, and the toolbar runs them as background engine tasks. On construction the
 * installed list is loaded first, and only after it succeeds is the full package list reloaded.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo.VcpkgPackageManagerPackageDataInfo
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackageTreeSelectable
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTable
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTableModel
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerUtilsComponents

import java.util.function.Supplier

import javax.swing.JComponent
import javax.swing.ScrollPaneConstants
import javax.swing.tree.TreeNode

import org.jetbrains.annotations.TestOnly

/**
 * The left pane starts at 35% of the width and can be dragged between 25% and 45%.
 */
class VcpkgPackageManagerContent(
  val packageManager: VCPKGPackageManager,
  val project: Project,
) : OnePixelSplitter(false, 0.35f, 0.25f, 0.45f),
    PackageTreeSelectable, Disposable {
  /**
   * Starts empty. The model and the table share this one instance, so both see the same search
   * text.
   */
  private val query = AtomicProperty("")

  /**
   * The field's callback is the only place in this class that writes to query.
   */
  private val search = PackageManagerUtilsComponents.queryWithDelay { query.set(it) }

  /**
   * Each operation method below is a thin pass-through to this executor.
   */
  val executionManager = VcpkgExecutorService.getInstance(project).getExecutor(packageManager)
  val isManifestMode = executionManager.isManifestMode
  /**
   * Built from the installed, manifest, available and upgradable lists plus query. It is
   * registered with this content as its parent, so disposing the content disposes the model.
   */
  @get:TestOnly
  val packagesTreeModel = PackagesTreeTableModel(
    packageManager.installedPackagesList,
    executionManager.manifestManager.packages,
    packageManager.packages,
    packageManager.upgradable,
    query
  ).also { Disposer.register(this, it) }

  /**
   * The table gets this content as its PackageTreeSelectable, so selection changes and action
   * requests come back here.
   */
  private val packagesTreeTable = PackagesTreeTable(query, packagesTreeModel, this)
  /**
   * The horizontal scrollbar is never shown, so the table must fit the pane's width.
   */
  private val scrollableTable = JBScrollPane(packagesTreeTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER).also {
    it.border = JBEmptyBorder(UIUtil.PANEL_REGULAR_INSETS)
  }

  /**
   * The initial value holds three empty lists, meaning nothing is selected.
   */
  override val selectData: ObservableMutableProperty<PackageTreeSelectable.SelectData> =
    AtomicProperty(PackageTreeSelectable.SelectData(listOf(), listOf(), listOf()))
  /**
   * Must stay below selectData: property initializers run in declaration order, so declaring this
   * first would pass an uninitialised value.
   */
  private val packagesInfo = VcpkgPackageManagerPackageDataInfo(this, selectData).also { Disposer.register(this, it) }

  private val packagesPanel = panel {
    row {
      // Zero vertical and 8 horizontal padding around the search field.
      cell(search).applyToComponent { border = JBUI.Borders.empty(0, 8) }
      cell(getPackageManagerActionsComponent())
        .align(AlignX.RIGHT)
    }
    row {
      // INDEPENDENT keeps this row's cell out of the first row's column grid. resizableRow gives
      // the table all extra height.
      cell(scrollableTable)
        .align(Align.FILL)
    }.layout(RowLayout.INDEPENDENT).resizableRow()
  }

  init {
    // Order matters: the node is reloaded first, and then the table's state is re-applied to the
    // reloaded nodes.
    packagesTreeModel.treeNode.listeners.add(object : PackagesTreeTableModel.ModelChangedListener {
      override fun nodeChanged(node: TreeNode) {
        packagesTreeModel.reload(node)
        packagesTreeTable.restoreState()
      }
    })

    // The search and table panel goes on the left, and the details panel on the right.
    firstComponent = packagesPanel
    secondComponent = packagesInfo

    // Once the installed packages are known, reload the full package list
    CallerEngineBackgroundTask
      .launchBackgroundEngineTask(
        installedPackagesList(notificationOnSuccessful = false).onSuccess {
          // The success callback is moved onto the UI thread before the second task is launched.
          // If the installed-list call fails, the full reload never starts here.
          invokeLater {
            CallerEngineBackgroundTask
              .launchBackgroundEngineTask(reloadAllPackages())
          }
        }
      )
  }

  /**
   * Builds the toolbar. Show-console, pull-and-update and update-all appear directly, and the four
   * repository actions sit in a nested popup group at the end.
   */
  private fun getPackageManagerActionsComponent(): JComponent {
    val checkForUpdateAction = object : AnAction(Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.check.for.update.name") },
                                                 Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.check.for.update.description") },
                                                 AllIcons.Actions.DependencyAnalyzer) {
      override fun actionPerformed(e: AnActionEvent) {
        CallerEngineBackgroundTask.launchBackgroundEngineTask(checkForUpdate())
      }
    }

    val updateRepositoryAction = object : AnAction(Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.update.repository.name") },
                                                   Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.update.repository.description") },
                                                   AllIcons.Actions.Refresh) {
      override fun actionPerformed(e: AnActionEvent) {
        CallerEngineBackgroundTask.launchBackgroundEngineTask(updateManager())
      }
    }
    // Built with this content and lazily resolved text; its behaviour is defined by that class.
    val upgradeRepositoryAction = VcpkgPackageManagerContentGetPackageManagerActionsComponentActionsGroupClosure7(
      this,
      Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.upgrade.repository.name") },
      Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.upgrade.repository.description") },
      AllIcons.Actions.ForceRefresh
    )
    val gitRepositoryAction = object : AnAction(Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.update.git.repository.name") },
                                                Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.update.git.repository.description") },
                                                AllIcons.Actions.Download) {
      override fun actionPerformed(e: AnActionEvent) {
        CallerEngineBackgroundTask.launchBackgroundEngineTask(updateGitRepository())
      }
    }
    val actionsGroup = DefaultActionGroup(
      checkForUpdateAction,
      updateRepositoryAction,
      upgradeRepositoryAction,
      gitRepositoryAction
    )

    // Shows the group as one dropdown button instead of four inline buttons.
    actionsGroup.setPopup(true)

    // messagePointer supplies lazily resolved text, like the Supplier lambdas used for the other
    // actions.
    val showConsole = VcpkgPackageManagerContentGetPackageManagerActionsComponentShowConsoleActionClosure(
      this,
      PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.show.console.name"),
      PackageManagerBundle.messagePointer("vcpkg.toolwindow.button.show.console.description"),
      AllIcons.Nodes.Console
    )
    val pullAndUpdate = VcpkgPackageManagerContentGetPackageManagerActionsComponentPullAndUpdateActionClosure(
      this,
      Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.pull.and.update.name") },
      Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.pull.and.update.description") },
      AllIcons.Actions.CheckOut
    )
    val updateAll = VcpkgPackageManagerContentGetPackageManagerActionsComponentUpdateAllActionClosure(
      this,
      Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.upgrade.all.name") },
      Supplier { PackageManagerBundle.message("vcpkg.toolwindow.button.upgrade.all.description") },
      AllIcons.Actions.BuildLoadChanges
    )

    val moreActionGroup = DefaultActionGroup()
    moreActionGroup.add(showConsole)
    moreActionGroup.add(pullAndUpdate)
    moreActionGroup.add(updateAll)

    // Added last, so the popup button appears at the end of the toolbar.
    moreActionGroup.add(actionsGroup)

    actionsGroup.templatePresentation.icon = AllIcons.Actions.More
    // Hides the dropdown arrow so only the More icon shows.
    actionsGroup.templatePresentation.putClientProperty(ActionUtil.HIDE_DROPDOWN_ICON, java.lang.Boolean.TRUE)
    val manager = ActionManager.getInstance().createActionToolbar("ToolwindowContent", moreActionGroup, true)
    // Makes this content the source of the data context the toolbar's actions see.
    manager.targetComponent = this@VcpkgPackageManagerContent
    return manager.component
  }

  /**
   * Defaults to no notification on success, matching the startup call in init.
   */
  private fun installedPackagesList(notificationOnSuccessful: Boolean = false) = executionManager.installedPackagesListClassic(notificationOnSuccessful)

  private fun reloadAllPackages() = executionManager.reloadAllPackages()
  /**
   * A null forceDefaultTriplet is passed through to the executor unchanged.
   */
  fun installPackageClassic(pkgs: List<DisplayableDependencyPackage>, forceDefaultTriplet: String?) = executionManager.installPackageClassic(pkgs, forceDefaultTriplet)
  /**
   * The recursive flag is forwarded unchanged to the executor's removal call.
   */
  fun removePackageClassic(pkgs: List<DisplayableDependencyPackage>, recursive: Boolean) = executionManager.removePackageClassic(pkgs, recursive)

  fun upgradePackageClassic(pkg: List<DisplayableDependencyPackage>) = executionManager.upgradePackageClassic(pkg)

  /**
   * Used by the toolbar's update-repository action.
   */
  internal fun updateManager() = executionManager.updateManager()
  internal fun upgradeManager() = executionManager.upgradeManager()
  internal fun checkForUpdate() = executionManager.checkForUpdate()
  internal fun updateGitRepository() = executionManager.updateGitRepository()
  fun gitAndVcpkgUpdate() = executionManager.gitAndVcpkgUpdate()
  fun gitAndVcpkgUpgrade() = executionManager.gitAndVcpkgUpgrade()

  /**
   * Forwards the package to the executor to load its dependencies.
   */
  fun loadDependencies(pkg: DisplayableDependencyPackage) = executionManager.loadDependencies(pkg)

  /**
   * Action requests only reach the details panel when it is the right component; otherwise they
   * are silently dropped.
   */
  override fun actionOnSelected(actionType: PackageTreeSelectable.Action) {
    (secondComponent as? VcpkgPackageManagerPackageDataInfo)?.onAction(actionType) ?: return
  }

  /**
   * Unlike installPackageClassic, the triplet here defaults to null when omitted.
   */
  fun installPackages(pkgs: List<DisplayableDependencyPackage>, forceDefaultTriplet: String? = null) = executionManager.installPackages(pkgs, forceDefaultTriplet)

  /**
   * Lets callers expand the manifest-mode part of the table without direct access to the private
   * table.
   */
  fun expandManifestModeTable() {
    packagesTreeTable.expandManifestMode()
  }
}
