/*
 * Formats a string literal that hosts injected code. It shows no nested blocks of its own: its
 * injected blocks are built with no indent, and analysis and refinement are passed on to the
 * injected SQL blocks.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.util.containers.JBIterable

open class SqlLiteralInjectionHostBlock() : SqlInjectionHostBlock() {
  private var refined = false

  override val nestedBlocks: List<SqlBlock> get() {
    return listOf()
  }

  override fun makeInjectionBlocks() {
    SqlInjectedLanguageBlockBuilder(context, this).addInjectedBlocks(injectedBlocks, blockNode, null, null, Indent.getNoneIndent())
  }

  protected final override fun analyzeInjectedContent() {
    JBIterable.from(injectedBlocks).filter(SqlBlock::class.java).forEach(SqlBlock::analyze)
  }

  final override fun refine() {
    // Refinement runs once, and only after the block has grown.
    if (refined || !grown) return
    refined = true
    JBIterable.from(injectedBlocks).filter(SqlBlock::class.java).forEach(SqlBlock::refine)
  }
}
