/*
 * Declares a read-only summary of a data source: identity, DBMS, connection bounds, introspection
 * scope and level, and option values looked up by provider class.
 */
package com.intellij.database.dataSource

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Level
import com.intellij.database.util.TreePattern

interface DataSourceBriefConfig {
  fun getUniqueId(): String

  fun getName(): String

  fun getDbms(): Dbms

  fun getBoundTo(): ObjectKind?

  fun getBoundStr(): String?

  fun isRewriteBounds(): Boolean

  fun getIntrospectionScope(): TreePattern

  fun getIntrospectionLevel(): Level?

  fun <T> getProvidedOptionValue(providerClass: Class<out DbOptionProvider<out DatabaseConnectivityConfiguration, T>>): T?

}
