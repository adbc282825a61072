/*
 * Constraint elements note which constraint levels (2, 3 or 4) appear among the child blocks they
 * create, then combine these flags with the CONSTRAINT_WRAP settings to decide wrapping and
 * expansion. The flags start false and only makeBlock sets them.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

/**
 * Constraint element that wraps its nested constraint levels when the code style asks for it.
 */
sealed class SqlConstraintElementBlock : SqlRangeBlock() {
  protected var hasLevel2 = false
  protected var hasLevel3 = false
  protected var hasLevel4 = false

  abstract fun getConstraintLevel(): Int

  private inline val toWrap2: Boolean
    get() = hasLevel2 && context.sql.CONSTRAINT_WRAP_2

  private inline val toWrap3: Boolean
    get() = hasLevel3 && context.sql.CONSTRAINT_WRAP_3

  private inline val toWrap4: Boolean
    get() = hasLevel4 && context.sql.CONSTRAINT_WRAP_4

  /**
   * True if any present level has its setting on; e.g. only level 3 present with CONSTRAINT_WRAP_3
   * on gives true.
   */
  private inline val toWrap: Boolean
    get() = toWrap2 || toWrap3 || toWrap4

  override fun makeBlock(node: ASTNode): SqlBlock {
    val b = super.makeBlock(node)
    if (b is SqlConstraintElementBlock) {
      // Other levels set no flag.
      when (b.getConstraintLevel()) {
        2 -> hasLevel2 = true
        3 -> hasLevel3 = true
        4 -> hasLevel4 = true
        else -> {}
      }
    }
    return b
  }

  override fun configureFormattingAttributes() {
    // When no level needs wrapping, no wrap attributes are assigned here.
    if (toWrap) configureConstraintsWraps(this)
  }

  override fun userRequiresExpand(): Boolean = toWrap

  override val debugNameSuffix: String? get() {
    if (toWrap) {
      // Names each level that triggers wrapping, e.g. levels 2 and 4 give "+L2L4".
      val s1 = if (hasLevel2 && context.sql.CONSTRAINT_WRAP_2) "L2" else ""
      val s2 = if (hasLevel3 && context.sql.CONSTRAINT_WRAP_3) "L3" else ""
      val s3 = if (hasLevel4 && context.sql.CONSTRAINT_WRAP_4) "L4" else ""
      return "+$s1$s2$s3"
    }
    return null
  }

}
