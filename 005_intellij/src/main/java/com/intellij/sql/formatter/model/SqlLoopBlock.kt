/*
 * Formats a loop statement. considerBlock records the label, head, prefix, code-flow body and
 * suffix by role. analyseOriginalCodeStyle notes whether the source breaks the line between the
 * head and the prefix. configureFormattingAttributes then gives the recorded parts one shared wrap
 * and indents chosen from that note and the loop settings in context.sql.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.WrapType
import com.intellij.sql.formatter.model.BlockRole.ALIAS1
import com.intellij.sql.formatter.model.BlockRole.BODY
import com.intellij.sql.formatter.model.BlockRole.HEAD
import com.intellij.sql.formatter.model.BlockRole.PREFIX
import com.intellij.sql.formatter.model.BlockRole.SUFFIX
import com.intellij.sql.formatter.model.BlockShape.DECIDED_TO_MULTI_ROWS

sealed class SqlLoopBlock() : SqlNodeBlock() {
  private var myLabel: SqlBlock? = null
  private var myHead: SqlBlock? = null
  protected var myPrefix: SqlBlock? = null
  private var myBody: SqlCodeFlowBlock? = null
  private var mySuffix: SqlBlock? = null

  // whether the original text has a line break between the head and the prefix
  private var prefixIsWrapped = false

  /**
   * Each slot keeps the first child with its role, except the suffix, which ends up as the last
   * SUFFIX child. A BODY that is not a SqlCodeFlowBlock is ignored.
   */
  override fun considerBlock(block: SqlBlock) {
    super.considerBlock(block)
    when (block.role) {
      ALIAS1 -> if (myLabel == null) myLabel = block
      HEAD -> if (myHead == null) myHead = block
      PREFIX -> if (myPrefix == null) myPrefix = block
      BODY -> if (myBody == null && block is SqlCodeFlowBlock) myBody = block
      SUFFIX -> mySuffix = block
      else -> Unit
    }
  }

  override fun analyseOriginalCodeStyle() {
    super.analyseOriginalCodeStyle()
    // Without both a head and a prefix, prefixIsWrapped stays false.
    val theHead = myHead ?: return
    val thePrefix = myPrefix ?: return
    prefixIsWrapped = context.textContains(theHead.range.endOffset, thePrefix.range.startOffset, '\n')
  }

  override fun configureFormattingAttributes() {
    if (myHead != null) configureFormattingAttributesWithHead()
    else configureFormattingAttributesWithoutHead()
  }

  private fun configureFormattingAttributesWithHead() {
    val theHead = myHead ?: return
    val thePrefix = myPrefix
    val theBody = myBody
    val theSuffix = mySuffix

    // The wrap is always applied when the source breaks before the prefix and context.klb is on,
    // when collapsing is off, or when the shape is already decided as multi-row. Otherwise it
    // chops down only on a long line.
    val toWrap = (prefixIsWrapped && context.klb)
                 || !context.sql.IMP_LOOP_COLLAPSE
                 || shape == DECIDED_TO_MULTI_ROWS
    val wrap = makeWrap(
      if (toWrap) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG,
      false
    )

    // The label and the head start at the loop's own indent, and their alignment is reassigned
    // unchanged.
    if (myLabel != null) {
      val l = myLabel!!
      val indent = NONE_INDENT
      val align = l.myAlign
      l.myWrap = wrap
      l.myIndent = indent
      l.myAlign = align
    }

    run {
      val l = theHead
      val indent = NONE_INDENT
      val align = l.myAlign
      l.myWrap = wrap
      l.myIndent = indent
      l.myAlign = align
    }

    // Compact layout, used when IMP_LOOP_LOOP_WRAP is off and no kept line break precedes the
    // prefix. The prefix only gets normal indent and keeps its own wrap. The body gets normal
    // indent, and the suffix gets normal indent or none, depending on IMP_LOOP_END_INDENT.
    if (!context.sql.IMP_LOOP_LOOP_WRAP && (!prefixIsWrapped || !context.klb)) {
      if (thePrefix != null) thePrefix.myIndent = NORMAL_INDENT
      if (theBody != null) {
        val l = theBody
        val indent = NORMAL_INDENT
        val align = l.myAlign
        l.myWrap = wrap
        l.myIndent = indent
        l.myAlign = align
      }
      if (theSuffix != null) {
        val l = theSuffix
        val indent = if (context.sql.IMP_LOOP_END_INDENT) NORMAL_INDENT else NONE_INDENT
        val align = l.myAlign
        l.myWrap = wrap
        l.myIndent = indent
        l.myAlign = align
      }
    }
    else {
      // With IMP_LOOP_LOOP_INDENT, the prefix moves one normal indent in and the body two indent
      // sizes in spaces, for example 8 spaces for an indent size of 4. Without it, the prefix
      // stays at zero and the body gets normal indent.
      val bodyIndent = if (context.sql.IMP_LOOP_LOOP_INDENT) Indent.getSpaceIndent(context.indentSize.times(2)) else NORMAL_INDENT
      val prefixIndent = if (context.sql.IMP_LOOP_LOOP_INDENT) NORMAL_INDENT else NONE_INDENT

      if (thePrefix != null) {
        val l = thePrefix
        val indent = prefixIndent
        val align = l.myAlign
        l.myWrap = wrap
        l.myIndent = indent
        l.myAlign = align
      }

      if (theBody != null) {
        val l = theBody
        val indent = bodyIndent
        val align = l.myAlign
        l.myWrap = wrap
        l.myIndent = indent
        l.myAlign = align
      }

      if (theSuffix != null) {
        val l = theSuffix
        // The suffix lines up with the body when IMP_LOOP_END_INDENT is set, and otherwise with
        // the prefix.
        val indent = if (context.sql.IMP_LOOP_END_INDENT) bodyIndent else prefixIndent
        val align = l.myAlign
        l.myWrap = wrap
        l.myIndent = indent
        l.myAlign = align
      }
    }
  }

  /**
   * Used when no head was recorded. Here the wrap depends only on IMP_LOOP_COLLAPSE, and the
   * prefix, like the label, gets no indent.
   */
  private fun configureFormattingAttributesWithoutHead() {
    val wrap = makeWrap(
      if (context.sql.IMP_LOOP_COLLAPSE) WrapType.CHOP_DOWN_IF_LONG else WrapType.ALWAYS,
      false
    )

    if (myLabel != null) {
      val l = myLabel!!
      val indent = NONE_INDENT
      val align = l.myAlign
      l.myWrap = wrap
      l.myIndent = indent
      l.myAlign = align
    }
    if (myPrefix != null) {
      val l = myPrefix!!
      val indent = NONE_INDENT
      val align = l.myAlign
      l.myWrap = wrap
      l.myIndent = indent
      l.myAlign = align
    }
    if (myBody != null) {
      val l = myBody!!
      val indent = NORMAL_INDENT
      val align = l.myAlign
      l.myWrap = wrap
      l.myIndent = indent
      l.myAlign = align
    }
    if (mySuffix != null) {
      val l = mySuffix!!
      val indent = if (context.sql.IMP_LOOP_END_INDENT) NORMAL_INDENT else NONE_INDENT
      val align = l.myAlign
      l.myWrap = wrap
      l.myIndent = indent
      l.myAlign = align
    }
  }

  /**
   * When collapsing is off, the loop asks to be expanded.
   */
  override fun userRequiresExpand(): Boolean {
    return !context.sql.IMP_LOOP_COLLAPSE
  }
}
