/*
 * Builds the tree model from four observable sources and the search query. The root holds the
 * installed and catalogue groups, and the manifest group is inserted first or removed as the
 * manifest list becomes non-null or null. A source change refills only its own group, an
 * upgrade-map change refills the installed group, and a query change refills all three. Nodes are
 * changed directly rather than through the model's insert methods, so only the root's own
 * listeners are told which node changed.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.ObservableProperty
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeNode

/**
 * The package tree: a group for vcpkg.json (manifest mode only), one for the installed packages and one for the whole
 * catalogue, each filtered by the search query. A group is rebuilt when its source or the query changes, and the
 * listeners of [treeNode] are told which group changed.
 */
class PackagesTreeTableModel(
  private val installed: ObservableProperty<List<VCPKGTripletDescriptionPackage>?>,
  private val manifest: ObservableProperty<List<DisplayableDependencyPackage>?>,
  private val catalogue: ObservableProperty<List<VCPKGDescriptionPackage>?>,
  private val upgradable: ObservableProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>?>,
  private val query: ObservableProperty<String>,
) : DefaultTreeModel(RootNode()), Disposable {

  /**
   * Receives the node whose children were replaced: a group after a refill, or the root when the
   * manifest group comes or goes.
   */
  fun interface ModelChangedListener {
    fun nodeChanged(node: TreeNode)
  }

  class RootNode : DefaultMutableTreeNode(PackageManagerBundle.message("vcpkg.toolwindow.packages.root")) {
    /**
     * Copy-on-write, so a listener can be added or removed while a refill is walking the list.
     */
    val listeners: MutableList<ModelChangedListener> = CopyOnWriteArrayList()
  }

  /** A group of packages; [kind] says which list of the selection its packages go to. */
  class GroupNode(val kind: Kind, title: String) : DefaultMutableTreeNode(title) {
    enum class Kind { MANIFEST, INSTALLED, GLOBAL }
  }

  /** A package row, with the newer version vcpkg can upgrade it to, if any. */
  class PackageNode(val pkg: DisplayableDependencyPackage, val upgradeTo: VCPKGVersionWithPort?) : DefaultMutableTreeNode(pkg, false) {
    override fun toString(): String =
      pkg.toString() + (upgradeTo?.let { " -> $it" } ?: "")
  }

  /**
   * The same root the superclass was given, typed here so its listener list can be reached.
   */
  val treeNode: RootNode = root as RootNode
  val manifestGroup = GroupNode(GroupNode.Kind.MANIFEST, PackageManagerBundle.message("vcpkg.toolwindow.packages.manifest"))
  val installedGroup = GroupNode(GroupNode.Kind.INSTALLED, PackageManagerBundle.message("vcpkg.toolwindow.packages.installed"))
  val globalGroup = GroupNode(GroupNode.Kind.GLOBAL, PackageManagerBundle.message("vcpkg.toolwindow.packages.all"))

  init {
    // Only two groups at first; rebuildManifest below inserts the manifest group ahead of them
    // when a manifest exists.
    treeNode.add(installedGroup)
    treeNode.add(globalGroup)
    installed.afterChange { rebuildInstalled() }
    upgradable.afterChange { rebuildInstalled() }
    manifest.afterChange { rebuildManifest() }
    catalogue.afterChange { rebuildGlobal() }
    query.afterChange {
      rebuildManifest()
      rebuildInstalled()
      rebuildGlobal()
    }
    // The initial fill, so the tree shows the current values before any property changes.
    rebuildManifest()
    rebuildInstalled()
    rebuildGlobal()
  }

  /**
   * Case-insensitive substring match on the name against the trimmed query, so an empty or blank
   * query matches every package.
   */
  private fun matches(pkg: DisplayableDependencyPackage) = pkg.name.contains(query.get().trim(), ignoreCase = true)

  private fun fill(group: GroupNode, packages: List<DisplayableDependencyPackage>) {
    group.removeAllChildren()
    packages.filter(::matches).forEach { pkg ->
      val upgrade = (pkg as? VCPKGTripletDescriptionPackage)?.let { upgradable.get()?.get(it.name)?.get(it.triplet)?.second }
      group.add(PackageNode(pkg, upgrade))
    }
    treeNode.listeners.forEach { it.nodeChanged(group) }
  }

  private fun rebuildManifest() {
    val packages = manifest.get()
    // A null manifest means no manifest mode: the group leaves the tree and the root is reported
    // once. A later null while the group is already out changes nothing.
    if (packages == null) {
      if (manifestGroup.parent != null) {
        treeNode.remove(manifestGroup)
        treeNode.listeners.forEach { it.nodeChanged(treeNode) }
      }
      return
    }
    if (manifestGroup.parent == null) {
      // Index 0 keeps the manifest group above the installed and catalogue groups.
      treeNode.insert(manifestGroup, 0)
      treeNode.listeners.forEach { it.nodeChanged(treeNode) }
    }
    fill(manifestGroup, packages)
  }

  /**
   * A null list shows as an empty group; the group itself stays in the tree.
   */
  private fun rebuildInstalled() = fill(installedGroup, installed.get() ?: emptyList())

  private fun rebuildGlobal() = fill(globalGroup, catalogue.get() ?: emptyList())

  override fun dispose() {
    // Clears the root's listeners so none is told of later refills.
    treeNode.listeners.clear()
  }
}
