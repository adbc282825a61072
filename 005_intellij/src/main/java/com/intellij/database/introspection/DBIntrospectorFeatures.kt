@file:JvmName("DBIntrospectorFeatures")

package com.intellij.database.introspection

import com.intellij.database.Dbms
import com.intellij.database.dataSource.LocalDataSource
import kotlin.jvm.JvmName

/**
 * @returns [true] if the current Dbms supports such multi-level schema structure,
 * [false] otherwise.
 */
@get:JvmName("supportsMultilevelIntrospection")
val Dbms.supportsMultilevelIntrospection: Boolean
  get() = INTRO_EP.forDbms(this).supportsMultilevelIntrospection

/**
 * @returns [true] if the current [LocalDataSource.useJdbcIntrospector] equals [false]
 * and [Dbms.supportsMultilevelIntrospection] equals [true]. [false] otherwise.
 */
@get:JvmName("supportsMultilevelIntrospection")
val LocalDataSource.supportsMultilevelIntrospection: Boolean
  get() = !useJdbcIntrospector() && dbms.supportsMultilevelIntrospection

/**
 * @returns [true] if the current data-source DBMS supports multi-level schema structure and [introspectionLevel] is `null`.
 */
@get:JvmName("isLevelAutoSelect")
val LocalDataSource.levelAutoSelect: Boolean
  get() = supportsMultilevelIntrospection && introspectionLevel == null

/**
 * Reports only what the factory for this dbms declares; a JDBC-configured data source is checked
 * by the LocalDataSource variant.
 */
@get:JvmName("supportsFragmentIntrospection")
val Dbms.supportsFragmentIntrospection: Boolean
  get() = INTRO_EP.forDbms(this).supportsFragmentIntrospection

/**
 * Forced JDBC introspection disables fragment introspection even when the dbms factory supports
 * it.
 */
@get:JvmName("supportsFragmentIntrospection")
val LocalDataSource.supportsFragmentIntrospection: Boolean
  get() = !useJdbcIntrospector() && with(dbms) { supportsFragmentIntrospection }
