/*
 * Bundles a non-empty list of schemas from one database with an introspection mode and formats it
 * for logs. The brief gives the count and the lowercased mode code, plus any subclass text from
 * suffices after a comma. toString then appends the comma-separated schema names.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.openapi.util.text.StringUtil
import java.util.Locale

open class SchemaPortion<D : BasicDatabase, S : BasicSchema>(
  val database: D,
  val schemas: List<S>,
  val mode: IntrospectionMode,
) {
  init {
    // This check runs only when JVM assertions are enabled.
    assert(schemas.isNotEmpty()) { "The list of schemas must not be empty" }
  }

  val size: Int
    get() = schemas.size

  open val brief: String
    get() {
      return buildString {
        append("Portion of ").append(size).append(' ').append(StringUtil.pluralize("schema", size))
        append(" (").append(mode.code.lowercase(Locale.ROOT))
        suffices()?.let {
          append(',').append(it)
        }
        append(')')
      }
    }

  open fun suffices(): CharSequence? {
    return null
  }

  override fun toString(): String {
    return buildString {
      append(brief)
      append(": ")
      schemas.joinTo(this, ",") { it.name }
    }
  }
}
