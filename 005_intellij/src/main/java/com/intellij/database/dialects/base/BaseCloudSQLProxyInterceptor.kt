/*
 * Connection interceptor base for Cloud SQL. It acts only when a subclass accepts the connection
 * point and the driver has a Cloud SQL artifact. Subclasses then decide, usually through
 * checkParamsAndAddSocketFactory, whether to inject a socket factory property.
 */
package com.intellij.database.dialects.base

import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.openapi.util.text.StringUtil

abstract class BaseCloudSQLProxyInterceptor : DatabaseConnectionInterceptor {

  /**
   * Returns false without touching the connection when either precondition fails.
   */
  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    val point = proto.connectionPoint
    if (!isSupported(point)) return false
    if (!hasCloudSqlArtifact(point)) return false

    return checkAndAddSocketFactory(proto)
  }

  protected abstract suspend fun checkAndAddSocketFactory(proto: DatabaseConnectionInterceptor.ProtoConnection): Boolean

  protected fun checkParamsAndAddSocketFactory(
    proto: DatabaseConnectionInterceptor.ProtoConnection,
    instanceParam: String, factoryParam: String,
    factoryClass: String,
  ): Boolean {
    val url = proto.url
    // The factory is added only if the URL names an instance and neither the URL nor the
    // properties already set a factory, so user choices are never overwritten.
    if (StringUtil.containsIgnoreCase(url, instanceParam + "=")
        && !StringUtil.containsIgnoreCase(url, factoryParam + "=")
        && !proto.connectionProperties.containsKey(factoryParam)
    ) {
      proto.connectionProperties.put(factoryParam, factoryClass)
      return true
    }
    return false
  }

  protected abstract fun isSupported(point: DatabaseConnectionPoint): Boolean

  companion object {
    /**
     * Any driver artifact whose id contains "cloud_sql" qualifies.
     */
    private fun hasCloudSqlArtifact(point: DatabaseConnectionPoint): Boolean = point.getDatabaseDriver().getArtifacts()
      .any { it.getId().contains("cloud_sql") }
  }
}
