@file:JvmName("DatabaseViewTreeCoreFun")

package com.intellij.database.view

import com.intellij.database.dataSource.rawDataSource
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.RawDataSource
import com.intellij.database.psi.DbDataSource
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.TreePattern

/**
 * Null when the data source has no local data source behind it, or when that source has no
 * introspection scope.
 */
val DbDataSource.introspectionScope: TreePattern?
    get() = DbImplUtilCore.getMaybeLocalDataSource(this)?.introspectionScope

/**
 * Null when no raw data source can be resolved for this one.
 */
fun DasDataSource.unwrap(): RawDataSource? = rawDataSource
