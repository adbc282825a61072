package com.intellij.database.dialects.base.introspector

import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.TreePattern
import com.intellij.database.util.TreePatternUtils

/**
 * Scope pattern matching the current database and, under it, the current schema only.
 */
val MULTI_DB_SCOPE: TreePattern = TreePattern(TreePatternUtils.create(
  DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.DATABASE,
  TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA)
))
