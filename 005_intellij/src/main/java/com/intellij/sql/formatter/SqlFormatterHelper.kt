/*
 * Defines a per-language extension point through which SQL dialects add formatter data: element
 * types, block factories, and block constructors keyed by element type. Every property defaults to
 * empty, so an implementation overrides only what it supplies.
 */
package com.intellij.sql.formatter

import com.intellij.lang.LanguageExtension
import com.intellij.psi.tree.IElementType
import com.intellij.sql.formatter.model.NodeBlockFactoryRecord
import com.intellij.sql.formatter.model.SqlBlock
import kotlin.jvm.JvmField
import kotlin.reflect.KFunction

interface SqlFormatterHelper {
  companion object {
    @JvmField
    val EP = LanguageExtension<SqlFormatterHelper>("com.intellij.sql.formatterHelper")
  }

  val recoverElements: Set<IElementType> get() = emptySet()

  val complexBlockCreation: List<NodeBlockFactoryRecord> get() = emptyList()

  val basicBlockCreation: Map<IElementType, KFunction<SqlBlock>> get() = emptyMap()

  val specificTableJoinWords: Set<IElementType> get() = emptySet()
}
