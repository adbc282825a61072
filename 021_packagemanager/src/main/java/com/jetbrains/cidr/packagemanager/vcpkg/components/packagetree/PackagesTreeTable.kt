/*
 * Shows the package tree and keeps its expanded groups and selected packages across model refills.
 * Selection changes are split by group and pushed into the selectable's select data. The context
 * menu offers every action on the current selection. restoreState re-applies what was remembered;
 * in this file only the constructor calls it, and it is public so it can run again after the model
 * is rebuilt.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.intellij.openapi.observable.properties.ObservableProperty
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JTree
import javax.swing.tree.TreePath

/**
 * Shows the package tree; the selection goes to [selectable] split by group, and its context menu asks
 * [selectable] to install, remove or upgrade the selected packages.
 */
class PackagesTreeTable(
  private val query: ObservableProperty<String>,
  private val packagesModel: PackagesTreeTableModel,
  private val selectable: PackageTreeSelectable,
) : JTree(packagesModel) {
  /**
   * Starts with only the installed group expanded, and is rewritten on every expand or collapse.
   */
  private var expandedGroups: List<PackagesTreeTableModel.GroupNode> = listOf(packagesModel.installedGroup)
  /**
   * The packages last reported to the selectable. The popup opens only while this is non-empty.
   */
  private var selectedPackages: List<PackagesTreeTableModel.PackageNode> = listOf()

  init {
    isRootVisible = false
    showsRootHandles = true
    // Applies the starting expansion, which opens the installed group.
    restoreState()
    addTreeSelectionListener {
      val selected = selectionPaths.orEmpty().mapNotNull { it.lastPathComponent as? PackagesTreeTableModel.PackageNode }
      // An empty selection is reported only once after a non-empty one, so repeated clears do not
      // set the owner's data again.
      if (selected.isNotEmpty() || selectedPackages.isNotEmpty()) {
        selectedPackages = selected
        selectable.selectData.set(selectData(selected))
      }
    }
    addTreeExpansionListener(object : javax.swing.event.TreeExpansionListener {
      override fun treeExpanded(event: javax.swing.event.TreeExpansionEvent) = rememberExpanded()
      override fun treeCollapsed(event: javax.swing.event.TreeExpansionEvent) = rememberExpanded()
    })
    addMouseListener(object : MouseAdapter() {
      // Platforms differ on whether the popup trigger comes with the press or the release, so both
      // events are checked.
      override fun mousePressed(e: MouseEvent) = popup(e)
      override fun mouseReleased(e: MouseEvent) = popup(e)
    })
  }

  private fun selectData(nodes: List<PackagesTreeTableModel.PackageNode>): PackageTreeSelectable.SelectData {
    // A package goes to the list of its parent group's kind; a node whose parent is not a group
    // goes to no list.
    fun of(kind: PackagesTreeTableModel.GroupNode.Kind) =
      nodes.filter { (it.parent as? PackagesTreeTableModel.GroupNode)?.kind == kind }.map { it.pkg }
    return PackageTreeSelectable.SelectData(of(PackagesTreeTableModel.GroupNode.Kind.GLOBAL),
                                            of(PackagesTreeTableModel.GroupNode.Kind.INSTALLED),
                                            of(PackagesTreeTableModel.GroupNode.Kind.MANIFEST))
  }

  private fun rememberExpanded() {
    // A group that is not under the root, such as the manifest group outside manifest mode, has no
    // parent and is skipped.
    expandedGroups = listOf(packagesModel.manifestGroup, packagesModel.installedGroup, packagesModel.globalGroup)
      .filter { it.parent != null && isExpanded(TreePath(it.path)) }
  }

  private fun popup(e: MouseEvent) {
    if (!e.isPopupTrigger || selectedPackages.isEmpty()) return
    val menu = JPopupMenu()
    PackageTreeSelectable.Action.entries.forEach { action ->
      menu.add(JMenuItem(PackageManagerBundle.message("vcpkg.toolwindow.packages.action.${action.name.lowercase()}")).apply {
        addActionListener { selectable.actionOnSelected(action) }
      })
    }
    menu.show(this, e.x, e.y)
  }

  /** Expands the groups that were expanded and selects again the packages still shown (a reload forgets both). */
  fun restoreState() {
    // Copies are taken first because the expand and select calls below fire the listeners that
    // overwrite both fields.
    val groups = expandedGroups
    val packages = selectedPackages.map { it.pkg }
    groups.filter { it.parent != null }.forEach { expandPath(TreePath(it.path)) }
    // Packages are matched by equality, so a rebuilt node with an equal package is found again. A
    // package present in several groups is selected in each of them.
    val paths = listOf(packagesModel.manifestGroup, packagesModel.installedGroup, packagesModel.globalGroup)
      .flatMap { group -> group.children().toList().filterIsInstance<PackagesTreeTableModel.PackageNode>() }
      .filter { it.pkg in packages }
      .map { TreePath(it.path) }
    // With nothing to re-select, the current selection is left untouched.
    if (paths.isNotEmpty()) selectionPaths = paths.toTypedArray()
  }

  fun expandManifestMode() {
    // Acts only while the manifest group is in the tree, and records the new expansion so a later
    // restore keeps it.
    if (packagesModel.manifestGroup.parent != null) {
      expandPath(TreePath(packagesModel.manifestGroup.path))
      rememberExpanded()
    }
  }
}
