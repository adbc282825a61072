/*
 * Looks up SQL code style settings for a data source from its project and code style name. The SQL
 * variant also passes the source's dialect.
 */
@file:JvmName("ScriptingTaskBuilderKt")

package com.intellij.database.script.generator

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.DasDataSource
import com.intellij.database.psi.DbDataSource
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.database.SqlDataSource
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyles

/**
 * A DbDataSource is unwrapped through its delegate, and other source types give null.
 */
fun getCodeStyleName(ds: DasDataSource): String? = when (ds) {
  is DbDataSource -> getCodeStyleName(ds.delegate)
  is LocalDataSource -> ds.codeStyleName
  is SqlDataSource -> ds.codeStyleName
  else -> null
}

/**
 * LocalDataSource yields no project here, only a style name.
 */
private fun extractProject(ds: DasDataSource): Project? = when (ds) {
  is DbDataSource -> ds.project
  is SqlDataSource -> ds.project
  else -> null
}

fun getCodeStyle(ds: DasDataSource): CodeStyleSettings = SqlCodeStyles.getSettings(extractProject(ds), getCodeStyleName(ds))

fun getSqlCodeStyle(ds: DasDataSource): SqlCodeStyleSettings = SqlCodeStyles.getSqlSettings(extractProject(ds), getCodeStyleName(ds), DbSqlUtilCore.getSqlDialect(ds))
