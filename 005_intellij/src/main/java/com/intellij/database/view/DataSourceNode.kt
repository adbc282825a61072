/*
 * Adapts a RawDataSource into a BasicNode so tree code can treat a data source as a node. Every
 * property reads through to the wrapped data source at call time and nothing is cached. The model
 * is exposed only when it is a BasicModel.
 */
package com.intellij.database.view

import com.intellij.database.BasicModelRegistry
import com.intellij.database.Dbms
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.MetaModel
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.psi.DbDataSource
import com.intellij.database.introspection.supportsMultilevelIntrospection

class DataSourceNode(@JvmField val dataSource: RawDataSource) : BasicNode {
  val isGlobal: Boolean
    get() = dataSource.isGlobal

  val dbms: Dbms
    get() = dataSource.dbms

  val modelRoot: BasicRoot?
    get() = model?.root

  val groupName: String?
    get() = dataSource.groupName

  val localDataSource: LocalDataSource?
    get() = dataSource as? LocalDataSource

  /**
   * Returns null when the data source's model is not a BasicModel, and modelRoot is then null too.
   */
  override fun getModel(): BasicModel? = dataSource.model as? BasicModel

  override fun getDisplayName(): String = dataSource.name

  override fun toString(): String = dataSource.name + ": DSN"

  /**
   * True for a BasicModel, or for a model whose meta model is MetaModel.EMPTY; any other model
   * gives false.
   */
  val isIntrospectable: Boolean
    get() {
      val model = dataSource.model
      if (model is BasicModel) return true
      if (model.metaModel == MetaModel.EMPTY) return true
      return false
    }
  /**
   * Needs both a LocalDataSource and a DBMS that supports multilevel introspection.
   */
  val levelAutoSelectable: Boolean
    get() = dataSource is LocalDataSource && dataSource.dbms.supportsMultilevelIntrospection

  /**
   * Deprecated Java-static extensions that pass the data source's delegateDataSource to
   * BasicModelRegistry; nodeIfExists may return null where node does not.
   */
  companion object {
    @Deprecated("Use BasicModelRegistry.getDataSourceNode instead",
                ReplaceWith("BasicModelRegistry.instance().getDataSourceNode(dbDataSource.delegateDataSource)"),
                DeprecationLevel.WARNING)
    @JvmStatic
    fun DbDataSource.`node`(): DataSourceNode = BasicModelRegistry.instance().getDataSourceNode(delegateDataSource)

    @Deprecated("Use BasicModelRegistry.getDataSourceNodeIfExists instead",
                ReplaceWith("BasicModelRegistry.instance().getDataSourceNodeIfExists(dbDataSource.delegateDataSource)"),
                DeprecationLevel.WARNING)
    @JvmStatic
    fun DbDataSource.`nodeIfExists`(): DataSourceNode? = BasicModelRegistry.instance().getDataSourceNodeIfExists(delegateDataSource)

  }
}
