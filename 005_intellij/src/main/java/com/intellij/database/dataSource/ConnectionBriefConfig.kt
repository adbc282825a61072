/*
 * Adapts a DatabaseConnectionPoint to DataSourceBriefConfig. Each getter reads its value on demand
 * from the point, its data source or its driver, and nothing is stored except the point.
 */
package com.intellij.database.dataSource

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Level
import com.intellij.database.util.TreePattern

internal class ConnectionBriefConfig(private val dcp: DatabaseConnectionPoint) : DataSourceBriefConfig {
  override fun getUniqueId(): String = dcp.dataSource.uniqueId

  override fun getName(): String = dcp.name

  override fun getDbms(): Dbms = dcp.dbms

  /**
   * Yields null when no driver is attached; getBoundStr behaves the same way.
   */
  override fun getBoundTo(): ObjectKind? = dcp.databaseDriver?.connectionBounds?.boundTo

  override fun getBoundStr() = dcp.databaseDriver?.connectionBounds?.toString()

  override fun isRewriteBounds() = dcp.dataSource.isRewriteBounds

  override fun getIntrospectionScope(): TreePattern = dcp.dataSource.introspectionScope

  override fun getIntrospectionLevel(): Level? = dcp.dataSource.introspectionLevel

  /**
   * The cast drops the out-projection so DbOptionProvider.getOptionValue accepts the class. The
   * option is always read from the point's data source.
   */
  override fun <T> getProvidedOptionValue(providerClass: Class<out DbOptionProvider<out DatabaseConnectivityConfiguration, T>>): T? {
    @Suppress("UNCHECKED_CAST")
    return DbOptionProvider.getOptionValue(dcp.dataSource, providerClass as Class<out DbOptionProvider<DatabaseConnectivityConfiguration, T>>)
  }
}
