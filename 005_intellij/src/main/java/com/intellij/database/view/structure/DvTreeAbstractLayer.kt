/*
 * Sealed base for tree layers stacked on an optional base layer: validity and parent lookup are
 * delegated downward, view options come from the shared context, and DBMS extensions are found
 * through the extension point. The update hooks do nothing by default, and disposing a layer
 * empties it through clearAll.
 */
package com.intellij.database.view.structure

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.openapi.Disposable

sealed class DvTreeAbstractLayer : DvTreeLayer, Disposable {

  abstract val base: DvTreeLayer?

  abstract val context: DvTreeContext

  abstract val level: Byte

  protected val vo: DvViewOptions get() = context.vo

  protected fun extension(dbms: Dbms): DvStructureExtension? = DvStructureExtension.EP.forDbms(dbms)

  protected fun extensions(): Collection<DbmsExtension.Bean<DvStructureExtension>> = DvStructureExtension.EP.allExtensions()

  /**
   * Provides the information about bugs in `parentOf` implementation of the base layer
   *
   * @return parent node for `node`
   */
  protected fun baseParentOf(node: BasicNode): BasicNode? {
    // With no base layer there is no parent.
    val b = base ?: return null
    val p = b.parentOf(node)
    // A node returned as its own parent is treated as a bug in the base layer and raised as an
    // InternalError that names the layer class.
    if (p == node) {
      val l = b.javaClass.simpleName
      throw InternalError("The method $l.parentOf() works incorrectly for node: $node (node class: ${node.javaClass.simpleName})")
    }
    return p
  }

  /**
   * Without a base layer, every node counts as invalid.
   */
  override fun isValid(node: BasicNode): Boolean = base?.isValid(node) ?: false

  // updates:

  internal open fun onDataSourceAdded(dataSource: RawDataSource) {}

  internal open fun onDataSourcePathChanged(dataSource: RawDataSource) {}

  internal open fun onDataSourceModelReplaced(dataSource: RawDataSource, oldModel: BasicModel?, newModel: BasicModel?) {}

  internal open fun onDataSourceChanged(dataSource: RawDataSource) {}

  internal open fun onDataSourceRemoved(dataSource: RawDataSource, dbms: Dbms) {}

  internal open fun onViewOptionsChanged() {}

  abstract fun clearAll()

  // DISPOSABLE

  override fun dispose() {
    clearAll()
  }
}
