/*
 * Assigns one shared always-wrap to the constraint element blocks nested in a flow block, choosing
 * each block by its constraint level and the matching CONSTRAINT_WRAP setting.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.WrapType
import com.intellij.util.containers.JBIterable

fun configureConstraintsWraps(block: SqlFlowBlock) {
  val wrap = block.makeWrap(WrapType.ALWAYS)
  JBIterable.from(block.nestedBlocks)
    .filter(SqlConstraintElementBlock::class.java)
    .forEach {
      if (whetherConstraintToWrap(it.getConstraintLevel(), block.context)) {
        it.myWrap = wrap
      }
    }
}

/**
 * Levels outside 1 to 4 never wrap.
 */
private fun whetherConstraintToWrap(constraintLevel: Int, context: SqlFormattingContext): Boolean = when (constraintLevel) {
  1 -> context.sql.CONSTRAINT_WRAP_1
  2 -> context.sql.CONSTRAINT_WRAP_2
  3 -> context.sql.CONSTRAINT_WRAP_3
  4 -> context.sql.CONSTRAINT_WRAP_4
  else -> false
}
