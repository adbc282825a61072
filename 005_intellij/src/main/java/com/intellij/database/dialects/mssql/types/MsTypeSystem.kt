/*
 * Describes SQL Server data types for the database tooling: it maps alternative type spellings to
 * one canonical name, picks a default type per category, reports deprecated types by server
 * version, and infers the result columns of the CHANGETABLE built-in. MsTypeSystem extends
 * DasTypeSystemImpl and defers to it for any name, category or function it does not handle.
 * Deprecation lookups depend on the minimum server version set for the file, while CHANGETABLE
 * typing resolves its first argument to a table to add that table's key columns.
 */
package com.intellij.database.dialects.mssql.types

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.types.DasTypeSystemImpl
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasTable
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.DasUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.dialects.SqlDialectImplUtilCore
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlImplUtil

/**
 * Keyed by lower-case name; the list gives the replacement types SQL Server advises.
 */
private val DEPRECATED_TYPES: Map<String, DasTypeSystemBase.DeprecatedTypeInfo> = mapOf(
  "text" to DasTypeSystemBase.DeprecatedTypeInfo("inspection.message.deprecated.type.mssql.text.description", listOf("varchar(max)")),
  "ntext" to DasTypeSystemBase.DeprecatedTypeInfo("inspection.message.deprecated.type.mssql.ntext.description", listOf("nvarchar(max)")),
  "image" to DasTypeSystemBase.DeprecatedTypeInfo("inspection.message.deprecated.type.mssql.image.description", listOf("varbinary(max)")),
)

class MsTypeSystem(dbms: Dbms) : DasTypeSystemImpl(dbms) {
  // Keys are matched against the superclass's normalized result, not the raw input. Examples:
  // "integer" becomes "int" and "rowversion" becomes "timestamp", while unlisted names pass
  // through unchanged.
  override fun getNormalizedTypeName(name: String): String {
    val normalName = super.getNormalizedTypeName(name)
    return when (normalName) {
      "character varying" -> "varchar"
      "national char" -> "nchar"
      "national text" -> "ntext"
      "double precision" -> "float"
      "binary varying" -> "varbinary"
      "dec" -> "decimal"
      "national character varying" -> "nvarchar"
      "char varying" -> "varchar"
      "national char varying" -> "nvarchar"
      "national character" -> "nchar"
      "character" -> "char"
      "rowversion" -> "timestamp"
      "integer" -> "int"
      else -> normalName
    }
  }

  override fun getDefaultTypeName(cat: DasTypeCategory): String? = when (cat) {
    DasTypeCategory.INTEGER -> "int" //"integer" is acceptable
    DasTypeCategory.REAL -> "numeric"
    DasTypeCategory.STRING -> "varchar" //"char varying" is acceptable
    // There is no boolean type here, so boolean values default to "bit".
    DasTypeCategory.BOOLEAN -> "bit"
    DasTypeCategory.DATE_TIME -> "datetime"
    DasTypeCategory.DATE -> "date"
    DasTypeCategory.TIME -> "time"
    DasTypeCategory.TIMESTAMP -> "timestamp"
    // Pairs with getTypeCategoryByName, which maps "datetimeoffset" back to INTERVAL, so the
    // default type and its category agree.
    DasTypeCategory.INTERVAL -> "datetimeoffset"
    DasTypeCategory.BYTES -> "binary"
    else -> null
  }

  // Only these four raw names are special-cased; the name is not normalized here before matching.
  // Any other name goes to the superclass.
  override fun getTypeCategoryByName(typeName: String): DasTypeCategory = when (typeName) {
    "sysname" -> DasTypeCategory.STRING
    "money" -> DasTypeCategory.REAL
    "datetimeoffset" -> DasTypeCategory.INTERVAL
    "smallmoney" -> DasTypeCategory.REAL
    else -> super.getTypeCategoryByName(typeName)
  }

  override fun getDeprecatedTypes(contextFile: PsiFile): Map<String, DasTypeSystemBase.DeprecatedTypeInfo> {
    val version = SqlImplUtil.getMinDbmsVersion(contextFile)
    // An unknown version (null) still returns the full table. Any minimum version below 13 returns
    // an empty map, so no deprecation is reported for that file.
    if (version != null && version.compareTo(13) < 0) return emptyMap()
    return DEPRECATED_TYPES
  }

  override fun supportsAsteriskArgument(definition: BuiltinFunction): Boolean {
    // The match ignores case, so COUNT_BIG(*) is accepted as well as whatever the superclass
    // allows.
    return definition.name.equals("count_big", true) || super.supportsAsteriskArgument(definition)
  }

  override fun getBuiltinFunctionReturnType(prototype: BuiltinFunction.Prototype,
                                            nameElement: SqlReferenceExpression?,
                                            params: PsiElement?,
                                            routineElement: PsiElement): DasType? {
    // A result is computed only when there is an argument list and a name element; every other
    // call returns null.
    when {
      params is SqlExpressionList && nameElement != null -> {
        val expressionList = params.expressionList
        when {
          StringUtil.equalsIgnoreCase(nameElement.name, "CHANGETABLE") -> {
            val cols = ArrayList<SqlImplUtil.Column>()
            // This is the text of the first child of the argument list. For CHANGETABLE(CHANGES t,
            // 0) it is "CHANGES".
            val start = params.firstChild.text
            // Column order is fixed. The CHANGES form yields five change columns plus key columns;
            // any other form yields only version and context plus key columns.
            cols.add(SqlDialectImplUtilCore.col(routineElement, null, "SYS_CHANGE_VERSION", intType))
            if (StringUtil.equalsIgnoreCase(start, "CHANGES")) {
              cols.add(SqlDialectImplUtilCore.col(routineElement, null, "SYS_CHANGE_CREATION_VERSION", intType))
              cols.add(SqlDialectImplUtilCore.col(routineElement, null, "SYS_CHANGE_OPERATION", stringType))
              cols.add(SqlDialectImplUtilCore.col(routineElement, null, "SYS_CHANGE_COLUMNS", bytesType))
            }
            cols.add(SqlDialectImplUtilCore.col(routineElement, null, "SYS_CHANGE_CONTEXT", bytesType))
            // primary key columns of the table passed as the first argument
            val primaryKey = (expressionList.firstOrNull() as? SqlReferenceExpression)?.resolve()?.let {
              it as? DasTable
            }?.let {
              DasUtil.getPrimaryKey(it)
            }
            // If the first argument is not a reference, does not resolve to a table, or the table
            // has no primary key, no key columns are added. The fixed columns are still returned.
            val columnsRef = primaryKey?.columnsRef?.resolveObjects()
            for (column in columnsRef ?: emptyList()) {
              val dasType = column.dasType
              // Each key column keeps its own name, and its type is rebuilt for this dialect in
              // the context of the routine element.
              cols.add(SqlDialectImplUtilCore.col(routineElement, null, column.name,
                                                  SqlImplUtil.rebuildDasType(dasType, sqlDialect, routineElement)))
            }
            return SqlImplUtil.createType(cols, routineElement)
          }
        }
        // Functions other than CHANGETABLE return null even when they have an argument list.
        return null
      }
    }
    return null
  }
}
