/*
 * Connects MySQL data sources through the Google Cloud SQL MySQL socket factory by giving the base
 * interceptor the instance property name, the socketFactory property and the factory class name.
 * The interceptor applies only when the data source is MySQL and its driver does not resolve to
 * MariaDB.
 */
package com.intellij.database.dialects.mysql

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dialects.base.BaseCloudSQLProxyInterceptor
import com.intellij.database.util.DbImplUtilCore

class MysqlCloudSQLProxyInterceptor : BaseCloudSQLProxyInterceptor() {
  override suspend fun checkAndAddSocketFactory(proto: DatabaseConnectionInterceptor.ProtoConnection): Boolean {
    return checkParamsAndAddSocketFactory(proto,
                                          "cloudSqlInstance", "socketFactory",
                                          "com.google.cloud.sql.mysql.SocketFactory")
  }

  override fun isSupported(point: DatabaseConnectionPoint): Boolean {
    val dbms = point.dbms
    // A data source marked MySQL but using a driver detected as MariaDB is excluded.
    return dbms.isMysql && !DbImplUtilCore.getDbms(point.databaseDriver).`is`(Dbms.MARIA)
  }
}
