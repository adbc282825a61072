/*
 * Builds and analyzes formatting blocks for SQL injected into a host element. makeInjectionBlocks
 * fills injectedBlocks with every built block and fills nestedBlocks with the SQL blocks among
 * them, unwrapped if needed. analyzeInjectedContent and refine then work on nestedBlocks only.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.Indent
import com.intellij.psi.formatter.common.InjectedLanguageBlockWrapper
import com.intellij.util.containers.JBIterable

open class SqlFriendInjectionHostBlock : SqlInjectionHostBlock() {
  override val nestedBlocks = ArrayList<SqlBlock>()

  override fun makeInjectionBlocks() {
    val injectedBlockBuilder = SqlInjectedLanguageBlockBuilder(context, this)
    val buffer = ArrayList<Block>()
    injectedBlockBuilder.addInjectedBlocks(buffer as MutableList<Block>, blockNode, null, null, Indent.getNoneIndent())

    nestedBlocks.ensureCapacity(buffer.size)

    for (block in buffer) {
      when (block) {
        is SqlBlock -> nestedBlocks.add(block)
        is InjectedLanguageBlockWrapper -> {
          val originalBlock = block.original
          // A wrapper adds its underlying SqlBlock to nestedBlocks, and a wrapper around a non-SQL
          // block adds nothing there.
          if (originalBlock is SqlBlock) nestedBlocks.add(originalBlock)
        }
      }
      // Every built block, wrapper or not, goes into injectedBlocks whatever its type.
      injectedBlocks.add(block)
    }
  }

  final override fun analyzeInjectedContent() {
    grow()
    if (nestedBlocks.isNotEmpty()) JBIterable.from(nestedBlocks).filter(SqlBlock::class.java).forEach(SqlBlock::analyze)
    else shape = if (hasUserBreaks) BlockShape.DECIDED_TO_MULTI_ROWS else BlockShape.DECIDED_TO_ONE_ROW
  }

  final override fun refine() {
    if (nestedBlocks.isNotEmpty()) JBIterable.from(nestedBlocks).filter(SqlBlock::class.java).forEach(SqlBlock::refine)
  }
}
