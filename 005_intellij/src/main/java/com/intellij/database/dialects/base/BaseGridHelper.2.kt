package com.intellij.database.dialects.base

import com.intellij.database.data.types.LogicalType
import com.intellij.database.data.types.domain.Domain
import com.intellij.lang.Language
import com.intellij.openapi.util.text.StringUtil

/**
 * Matching ignores case. Both json and jsonb map to JSON5. A null or unrecognised type name gives
 * null.
 */
internal fun getLanguageByTypeName(typeName: String?): Language? = when {
  StringUtil.equalsIgnoreCase(typeName, "json") ||
  StringUtil.equalsIgnoreCase(typeName, "jsonb") -> Language.findLanguageByID("JSON5")
  StringUtil.equalsIgnoreCase(typeName, "xml") -> xmlLanguage()
  else -> null
}

internal fun getCellLanguage(domain: Domain): Language? = when (domain.logicType) {
  LogicalType.JSON -> Language.findLanguageByID("JSON5")
  LogicalType.XML -> xmlLanguage()
  else -> null
}

/**
 * Null when no language with this ID is registered.
 */
private fun xmlLanguage(): Language? = Language.findLanguageByID("XML")
