/*
 * Extension helpers that unwrap a data source to its raw, local or basic-model form, each giving
 * null when the underlying object is not of the needed type. The model accessors chain through
 * rawDataSource, so null at any step stays null. The task builder picks one of three introspection
 * tasks, based on whether the connection point is bound to a database and whether a path remains
 * after binding.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.url.JdbcUrlParserUtil
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.RawDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.psi.DataSourceManager
import com.intellij.database.psi.DbDataSource
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * A RawDataSource is returned as itself, a DbDataSource gives its delegate, and any other kind
 * gives null.
 */
val DasDataSource.rawDataSource: RawDataSource?
  get() = if (this is RawDataSource) this else (this as? DbDataSource)?.rawDataSource

val DbDataSource.rawDataSource: RawDataSource?
  get() = delegate

val DasDataSource.basicModel: BasicModel?
  get() = rawDataSource?.basicModel

/**
 * This is null when the model is not a BasicModel, which also makes DasDataSource.basicModel and
 * basicModelRoot null.
 */
val RawDataSource.basicModel: BasicModel?
  get() = model as? BasicModel

val DasDataSource.basicModelRoot: BasicRoot?
  get() = basicModel?.root

val RawDataSource.realModelRoot: BasicRoot?
  get() = basicModel?.root

val DasDataSource.localDataSource: LocalDataSource?
  get() = rawDataSource as? LocalDataSource

fun RawDataSource.isLoading(inProject: Project): Boolean {
  // A data source that no manager in the project claims is reported as not loading.
  val parent = DataSourceManager.byDataSource(inProject, this) ?: return false
  return parent.isLoading(this)
}

fun LocalDataSource.getIntrospectionOptions(): DBIntrospectionOptions {
  return DBIntrospectionOptions(sourceLoading, introspectionScope)
}

@ApiStatus.Internal
fun preparePathBasedIntrospectionTask(connectionPoint: DatabaseConnectionPoint, objectPath: ObjectPath?): IntrospectionTask {
  return if (JdbcUrlParserUtil.isDatabaseBounded(connectionPoint)) {
    // toBound may return null, and then the whole current database is introspected instead of a
    // single element.
    val effectivePath = JdbcUrlParserUtil.toBound(connectionPoint, objectPath)
    (if (effectivePath != null) {
      com.intellij.database.introspection.prepareOneElementRefreshTask(connectionPoint.dataSource.uniqueId, effectivePath)
    } else {
      com.intellij.database.introspection.prepareCurrentDatabaseTask(connectionPoint.dataSource.uniqueId)
    })
  } else {
    com.intellij.database.introspection.prepareGeneralTask(connectionPoint.dataSource.uniqueId)
  }
}

val DatabaseConnectionPoint.isJdbcLogEnabled: Boolean
  get() = getAdditionalProperty("JdbcLog.Enabled")?.let { it == "true" } ?: false
