package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.openapi.util.TextRange
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.TreeTraversal

/**
 * Every delimiter, wrapped element and suffix shares the single wrap w, so wrapping one of them
 * wraps them all.
 */
internal fun configureAttributesForCortege(host: SqlFlowBlock) {
  val blocks = host.nestedBlocks
  val s = host.context.sql
  // all wrap to same (one), same for alignment (if any)
  val w = host.makeWrap(WrapType.NORMAL)
  var a1: Alignment? = null
  var a2: Alignment? = null
  var i2: Indent? = null
  // 1 means comma first
  val c1st = host.userDelimiterSetting() == 1
  // In comma-first mode, prefix and commas share one alignment column, and elements get a separate
  // one so they don't line up under the commas.
  if (c1st) {
    // alignment for prefix and delimiters should be same
    a1 = makeLeftAlignment()
    // elements should not be aligned with delimiters
    // we will use it only with ELEMENT
    a2 = makeLeftAlignmentBS()
    // set alignment for prefix and delimiters
    for (block in blocks.filter(BlockRole.PREFIX)) {
      block.myAlign = a1
    }
    for (block in blocks.filter(BlockRole.DELIMITER)) {
      block.myWrap = w
      block.myAlign = a1
    }
    // for elements
    for (block in blocks.filter(BlockRole.ELEMENT)) {
      block.myAlign = a2
    }
    i2 = NONE_INDENT
  }
  else {
    // in this case a1 is for the prefix and suffix, a2 for the elements
    a1 = if (s.CORTEGE_CLOSING == 1) makeLeftAlignment() else null
    a2 = makeLeftAlignment()
    if (a1 != null) {
      for (block in blocks.filter(BlockRole.PREFIX)) {
        block.myAlign = a1
      }
    }
    // elements are indented past the opening parenthesis
    i2 = Indent.getSpaceIndent(if (s.CORTEGE_SPACE_WITHIN_PARENTHESES) 2 else 1, true)

    // do second and other element's wrapped
    for (block in blocks.filter(BlockRole.ELEMENT).skip(1)) {
      block.myWrap = w
    }
    // set indents
    for (block in blocks.filter(BlockRole.ELEMENT)) {
      block.myIndent = i2
      block.myAlign = a2
    }
  }

  // deal with suffix if any
  when (s.CORTEGE_CLOSING) {
    // With closing style 1 the suffix goes on its own line, aligned with the prefix only when
    // comma-last set a1.
    1 -> {
      blocks.find(BlockRole.SUFFIX)?.apply {
        myWrap = w
        myIndent = Indent.getSpaceIndent(0, true)
        myAlign = a1
      }
    }
    // With closing style 2 the suffix is placed like an element, with the same indent and
    // alignment.
    2 -> {
      val suffix = blocks.find(BlockRole.SUFFIX)
      if (suffix != null) {
        suffix.myWrap = w
        suffix.myIndent = i2
        suffix.myAlign = a2
      }
    }
  }
}

internal fun decideSpacingForCortege(
  host: SqlFlowBlock,
  block1: SqlBlock,
  block2: SqlBlock
): Spacing? {
  val context = host.context
  val r1 = block1.role
  val r2 = block2.role
  val sip = context.sql.CORTEGE_SPACE_WITHIN_PARENTHESES
  // 1 means comma first
  val c1st = host.userDelimiterSetting() == 1
  val collapse = host.shape == BlockShape.DECIDED_TO_ONE_ROW
  // prefix and element inside
  if (r1 == BlockRole.PREFIX) return context.makeSpace(sip)
  // skip space before comma (or inline suffix) in comma-first mode
  if (r2 == BlockRole.ELEMENT) {
    if (r1 == BlockRole.DELIMITER) {
      // A line break after a comma is kept only in comma-last mode and when the cortege is not
      // collapsed to one row.
      return context.makeSpace(context.sql.CORTEGE_SPACE_AFTER_COMMA, !(c1st || collapse))
    } else {
      return context.makeSpace(false, !c1st)
    }
  }
  // space after comma
  if (r1 == BlockRole.DELIMITER) return context.makeSpace(context.sql.CORTEGE_SPACE_AFTER_COMMA)
  if (r2 == BlockRole.DELIMITER) {
    // A line break before a comma is kept only in comma-first mode when the cortege spans several
    // rows.
    return context.makeSpace(context.sql.CORTEGE_SPACE_BEFORE_COMMA, c1st && !collapse)
  }
  // element and suffix
  if (r2 == BlockRole.SUFFIX) {
    // new line before suffix if it's different from elements & prefix
    when (context.sql.CORTEGE_CLOSING) {
      // Smart spacing measures from the cortege start up to the suffix, so the suffix breaks only
      // if that span is multi-line.
      1, 2 -> return context.makeSmartSpacing(
        host.shape, TextRange(host.range.startOffset, block2.range.startOffset), sip)
      9 -> return context.makeSpace(sip)
      else -> return context.makeSpace(sip, !collapse)
    }
  }
  return null
}

/**
 * Only postfix clause blocks are configured; the first one gets its own wrap and later ones share
 * a second wrap chained to it.
 */
internal fun configureAttributesForPostfixOptions(host: SqlFlowBlock, blocks: List<SqlBlock>) {
  val s = host.context.sql
  var postWrap1: Wrap? = null
  var postWrap2: Wrap? = null
  var postAlign: Alignment? = null
  for (block in JBIterable.from(blocks).filter(SqlPostfixClauseBlock::class.java)) {
    // Wraps and the alignment are created lazily, so a list with no postfix clauses allocates
    // nothing.
    if (postWrap1 == null) {
      // alloc wraps only if really need
      // wrap line for allow post options wrapping from statement
      postWrap1 = host.makeWrap(if (s.POST_OPT_WRAP_1) WrapType.ALWAYS else WrapType.NORMAL)
      postAlign = if (s.POST_OPT_ALIGN) makeLeftAlignment() else null
      // wrap first
      block.myWrap = postWrap1
      // ignore indent by default
      block.myIndent = if (s.POST_OPT_INDENT) NORMAL_INDENT else NONE_INDENT
      // should align to options keyword
      block.myAlign = postAlign
    }
    else {
      if (postWrap2 == null) {
        // wrap line for allow post options wrapping from statement
        postWrap2 = host.makeWrap(
          postWrap1,
          if (s.POST_OPT_WRAP_2) WrapType.ALWAYS else WrapType.NORMAL)
      }
      // wrap second and any others
      block.myWrap = postWrap2
      // ignore indent by default
      block.myIndent = if (s.POST_OPT_INDENT) NORMAL_INDENT else NONE_INDENT
      // we should align to options keyword, same as for first
      block.myAlign = postAlign
    }
  }
}

internal fun configureLineComments(host: SqlFlowBlock) {
  val traversal = TreeTraversal.LEAVES_DFS
  // grow() is called on each node before its children are read, so the traversal sees fully built
  // nested blocks.
  val iterable: JBIterable<SqlLineCommentBlock> = traversal.traversal<SqlBlock>(host) {
    it.grow()
    it.nestedBlocks
  }.filter(SqlLineCommentBlock::class.java)
  // Comments that occupy a whole line are skipped, so only trailing comments are aligned.
  val iterable1 = iterable.filter { b ->
    !b.isWholeString()
  }
  var a: Alignment? = null
  for (b in iterable1) {
    // An alignment that is already set is kept; the rest share one column, created only when
    // needed.
    if (b.myAlign == null) {
      if (a == null) {
        a = makeLeftAlignmentBS()
      }
      b.myAlign = a
    }
  }
}

@SqlCodeStyleConst.CommaMagicValues
internal fun autodetectDelimiter(context: SqlFormattingContext, flow: Iterable<SqlBlock>): Int {
  var c1stCount = 0
  var cLastCount = 0


  var wasAtLeastOneDelimiter = false
  var lastElement: TextRange? = null
  var lastDelimiter: TextRange? = null
  var lastRole = BlockRole.NOTHING

  for (block in flow) {
    when (block.role) {
      BlockRole.ELEMENT -> {
        if (lastRole == BlockRole.DELIMITER && lastDelimiter != null) {
          // A break between a comma and the next element counts as a vote for comma last.
          if (context.textContains(lastDelimiter.endOffset, block.range.startOffset, '\n')) {
            cLastCount++
          }
        }
        lastElement = block.range
        lastRole = BlockRole.ELEMENT
      }
      BlockRole.DELIMITER -> {
        if (lastRole == BlockRole.ELEMENT && lastElement != null) {
          // A break between an element and the next comma counts as a vote for comma first.
          if (context.textContains(lastElement.endOffset, block.range.startOffset, '\n')) {
            c1stCount++
          }
        }
        lastDelimiter = block.range
        lastRole = BlockRole.DELIMITER
        wasAtLeastOneDelimiter = true
      }
      else -> {}
    }
  }

  // 2: comma last, 1: comma first, -1: undecided, 0: no delimiters
  when {
    cLastCount > c1stCount -> return 2
    c1stCount > cLastCount -> return 1
    // A tie with at least one comma, including no breaks at all, is undecided.
    wasAtLeastOneDelimiter -> return -1
    else -> return 0
  }
}
