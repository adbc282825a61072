/*
 * Tunes the base script generator for T-SQL: default type sizes, a "go" delimiter on its own line,
 * explicit NULL for built-in timestamp columns, and semicolon support.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.SizeAndScale
import com.intellij.database.dialects.base.generator.SizeAndScale1
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.USE_SEMICOLON
import com.intellij.database.types.typeName

abstract class TsqlScriptGeneratorHelperBase(
  dbms: Dbms
) : ScriptGeneratorHelper(dbms) {
  /**
   * Sizes used when a type has none written: decimal and numeric get 18, float 53, while
   * character, binary and bit types share SizeAndScale1.
   */
  override val defaultPrimitiveSizes: Map<String, SizeAndScale> = mapOf(
    "bit" to SizeAndScale1,
    "boolean" to SizeAndScale1,

    "char" to SizeAndScale1,
    "nchar" to SizeAndScale1,
    "varchar" to SizeAndScale1,
    "nvarchar" to SizeAndScale1,

    "binary" to SizeAndScale1,
    "varbinary" to SizeAndScale1,

    "decimal" to SizeAndScale(18),
    "numeric" to SizeAndScale(18),
    "float" to SizeAndScale(53),
  )

  override val statementDelimiterStr: String get() {
    return "go"
  }

  override val statementDelimiterOwnsLine: Boolean get() = true
  override fun isNullExplicit(column: BasicLikeColumn?): Boolean {
    val type = column?.dasType
    // Only a built-in timestamp gets NULL spelled out; a null column, missing type or custom type
    // named timestamp yields false.
    return type != null && type.typeName == "timestamp" && !type.toDataType().custom
  }

  final override val useObjectIdInOrder get() = false

  /**
   * USE_SEMICOLON is always reported supported; other options defer to the base.
   */
  override fun isOptionSupported(option: ScriptingOption<*>) =
    if (option == USE_SEMICOLON) true else super.isOptionSupported(option)
}
