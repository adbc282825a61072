/*
 * Maps SQLite declared type names to type categories by case-insensitive substring matching, and
 * categories back to default names. Normalizing a name runs both steps, so any name is reduced to
 * integer, real, text, blob or numeric before the base normalization applies.
 */
package com.intellij.database.dialects.sqlite.types

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.types.DasTypeSystemImpl
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.openapi.util.text.StringUtil

class SqliteTypeSystem(dbms: Dbms) : DasTypeSystemImpl(dbms) {

  override fun getNormalizedTypeName(name: String): String {
    // For example, "VARCHAR(20)" matches "char", becomes STRING and then "text", while "BOOLEAN"
    // matches no substring and ends as "numeric".
    return super.getNormalizedTypeName(getDefaultTypeName(getTypeCategoryByName(name)))
  }

  override fun getDefaultTypeName(cat: DasTypeCategory): String {
    return when (cat) {
      DasTypeCategory.INTEGER -> "integer"
      DasTypeCategory.REAL -> "real"
      DasTypeCategory.STRING -> "text"
      DasTypeCategory.BYTES -> "blob"
      DasTypeCategory.BOOLEAN -> "integer"
      else -> "numeric"
    }
  }

  /**
   * The first matching test wins, so the order matters: "POINT" contains "int" and is classed
   * INTEGER before any later test runs.
   */
  override fun getTypeCategoryByName(typeName: String): DasTypeCategory = when {
    StringUtil.containsIgnoreCase(typeName, "int") -> DasTypeCategory.INTEGER
    StringUtil.containsIgnoreCase(typeName, "char") -> DasTypeCategory.STRING
    StringUtil.containsIgnoreCase(typeName, "clob") -> DasTypeCategory.STRING
    StringUtil.containsIgnoreCase(typeName, "text") -> DasTypeCategory.STRING
    StringUtil.containsIgnoreCase(typeName, "blob") -> DasTypeCategory.BYTES
    StringUtil.containsIgnoreCase(typeName, "real") -> DasTypeCategory.REAL
    StringUtil.containsIgnoreCase(typeName, "floa") -> DasTypeCategory.REAL
    StringUtil.containsIgnoreCase(typeName, "doub") -> DasTypeCategory.REAL
    else -> DasTypeCategory.UNKNOWN
  }

  /**
   * Array types in this dialect are built as blob types that wrap the component type.
   */
  override fun doCreateArrayType(componentType: DasType): SqliteBlobType {
    return SqliteBlobType(componentType)
  }
}
