/*
 * Produces a MySQL reference-manual documentation link for schemas, tables and views of
 * information_schema, performance_schema and sys, and returns null for everything else. The manual
 * version comes from the model root's server version, and each page name is derived from the
 * element's name.
 */
package com.intellij.database.dialects.mysql.model

import com.intellij.database.Dbms
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseModelHelper
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.util.Version
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.text.StringUtil
import com.intellij.database.model.serialization.startsWith

class MysqlModelHelper : MysqlBaseModelHelper() {
  override fun getDocumentationLink(element: BasicElement): Pair<String, String>? {
    val schema = element.schema ?: return null
    val schemaName = schema.name ?: return null
    val root = element.model?.root?.takeIf { it.dbms == Dbms.MYSQL }
    // A root that is not MySQL, a missing server version or a server older than 5.5 all fall back
    // to version 8.
    val version = root?.serverVersion?.takeIf { it.isOrGreater(5, 5) } ?: Version.of(8)
    val versionRef = version.toString(2, 2)
    val base = "https://dev.mysql.com/doc/refman/${versionRef}/en"

    val kind = element.kind
    val kindName = kind.presentableName
    val name = element.name
    // Names beginning with an underscore never get a link.
    if (name.startsWith('_')) return null
    // For example, events_statements_current becomes events-statements-current.
    val underscoredName = StringUtil.toLowerCase(name.replace('_', '-'))
    return when (schemaName) {
      "information_schema", "performance_schema" -> {
        if (kind == ObjectKind.SCHEMA) {
          ModelHelper.link("$kindName $name", "$base/$underscoredName.html")
        }
        else if (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) {
          // For example, table processlist in performance_schema maps to page
          // performance-schema-processlist-table.html.
          ModelHelper.link("$kindName $name", "$base/${schemaName.replace('_', '-')}-$underscoredName-table.html")
        }
        else {
          null
        }
      }
      "sys" -> {
        if (kind == ObjectKind.SCHEMA) {
          ModelHelper.link("$kindName $name", "$base/$underscoredName.html")
        }
        else if (kind == ObjectKind.TABLE || kind == ObjectKind.VIEW) {
          // Tables and views of sys map to pages named with a sys- prefix, such as
          // sys-session.html for session.
          ModelHelper.link("$kindName $name", "$base/sys-$underscoredName.html")
        }
        else {
          null
        }
      }
      else -> null
    }
  }
}
