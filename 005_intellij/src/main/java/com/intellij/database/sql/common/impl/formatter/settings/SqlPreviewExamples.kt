/*
 * Loads the SQL sample text used for formatter previews from a resource stored beside the dialect
 * class. When something is missing, it returns an SQL comment line instead of throwing.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.lang.Language
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyles
import com.intellij.sql.psi.SqlLanguage
import com.intellij.util.ResourceUtil

object SqlPreviewExamples {
  @JvmStatic
  fun read(dialect: Language, type: SqlCodeStyleSettingsType): String {
    // Plain SqlLanguage maps to the generic dialect, a specific dialect is used as is, and any
    // other language gets a comment instead.
    val genericDialect: SqlLanguageDialect = when (dialect) {
      is SqlLanguage -> SqlCodeStyles.getGenericDialect() ?: return "-- Generic dialect is not initialized"
      is SqlLanguageDialect -> dialect
      else -> return "-- No preview file for $dialect"
    }

    val code = type.code
    val dialectClass = genericDialect.javaClass
    // For example, a class in package a.b.c gives the path a/b/c/preview and the resource name
    // preview-<code>.sql.
    val path = dialectClass.getPackage().getName().replace('.', '/') + "/preview"
    val resourceName = "preview-$code.sql"
    return ResourceUtil.getResourceAsStream(dialectClass.getClassLoader(), path, resourceName)?.let { ResourceUtil.loadText(it) }
           ?: return "-- no preview text resource $path/$resourceName"
  }
}
