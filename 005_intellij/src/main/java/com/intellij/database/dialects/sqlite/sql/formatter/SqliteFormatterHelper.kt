/*
 * Registers a block factory for the SQLite create-virtual-table statement, so the SQL formatter
 * builds that element through SqliteFormatterHelperBasicBlockCreationClosure. This map adds no
 * entries for other element types.
 */
package com.intellij.database.dialects.sqlite.sql.formatter

import com.intellij.database.dialects.sqlite.sql.SqliteElementTypes
import com.intellij.psi.tree.IElementType
import com.intellij.sql.formatter.SqlFormatterHelper
import com.intellij.sql.formatter.model.SqlBlock

import kotlin.reflect.KFunction

class SqliteFormatterHelper : SqlFormatterHelper {
  override val basicBlockCreation: Map<IElementType, KFunction<SqlBlock>> = mapOf(
    SqliteElementTypes.Stubs.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT to ::SqliteFormatterHelperBasicBlockCreationClosure
  )
}
