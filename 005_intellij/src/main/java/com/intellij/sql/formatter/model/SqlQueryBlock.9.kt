package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.util.containers.JBIterable

class SqlQueryBlock : SqlNodeBlock {
  var commonFirstWordRightAlign: Alignment? = null

  /**
   * An egyptian section element suppresses the forced line breaks in decideSpacing.
   */
  private interface SectionElement {
    fun isEgyptian(): Boolean = false
  }

  // Counts the elements of a query list and sets up its wrapping, indents, alignment and spacing.
  abstract class WordAndListSection : QuerySection() {
    private var prefix: SqlBlock? = null
    private var countOfElements = 0
    var countOfDelimiters = 0
    var countOfLineComments = 0
    var countOfAmendments = 0
    @SqlCodeStyleConst.CommaPlusMagicValues
    protected var commaPlace = 0

    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)
      when (block.role) {
        BlockRole.PREFIX -> prefix = block
        BlockRole.ELEMENT -> countOfElements++
        BlockRole.DELIMITER -> countOfDelimiters++
        BlockRole.LINE_COMMENT -> countOfLineComments++
        BlockRole.AMENDMENT -> countOfAmendments++
        else -> {}
      }

    }

    protected abstract override fun flowPatterns(): List<FlowPattern?>?

    protected open val delimiterType: SqlTokenType
      get() = SqlTokens.SQL_COMMA

    protected open val delimiterLength: Int
      get() = 1

    @SqlCodeStyleConst.CommaPlusMagicValues
    protected open fun userCommaSetting(): Int = 0

    override fun flowToProduceCommentsFlowBlocks(): Boolean = false

    protected open val comma1st: Boolean
      get() {
        return commaPlace == 1
      }

    protected open val commaLast: Boolean
      get() {
        return commaPlace == 2
      }

    override fun analyseOriginalCodeStyle() {
      super.analyseOriginalCodeStyle()
      val p = prefix
      if (p != null) {
        p.analyze()
        prefixLength = p.minLength
        // A single-node prefix is its own first word. Otherwise the first nested block is, and an
        // empty prefix gives null and length 0.
        if (p is SqlSingleNodeBlock) {
          prefixSize = 1
          firstWord = primaryElementType(p)
          firstWordLength = prefixLength
        }
        else {
          val pBlocks = p.nestedBlocks
          prefixSize = pBlocks.size
          val firstWordBlock = pBlocks.firstOrNull()
          firstWord = if (firstWordBlock != null) primaryElementType(firstWordBlock) else null
          firstWordLength = if (firstWordBlock != null) firstWordBlock.range.length else 0
        }
      }
      if (countOfDelimiters > 0) {
        // -1 takes the code style setting, 0 detects the comma place from the existing code
        commaPlace = userCommaSetting()
        if (commaPlace == -1) {
          commaPlace = context.sql.QUERY_EL_COMMA
        }
        if (commaPlace == 0) {
          commaPlace = autodetectDelimiter(context, nestedBlocks)
        }
        // Neither the user setting nor autodetection settled the comma place, so it falls back to
        // 2, which makes commaLast true. Without delimiters commaPlace stays 0, so both comma1st
        // and commaLast are false.
        if (commaPlace == -1 || commaPlace == 0) {
          commaPlace = 2
        }
      }
      else {
        commaPlace = 0
      }
      val wrapSetting = userWrapSetting()
      // A list only becomes multi-row here if it has at least two elements, wrap setting 0, 1 or
      // 3, keep-line-breaks on, and line breaks already in the user's code.
      if (shape <= BlockShape.DECIDE_LATER && countOfElements >= 2 && (wrapSetting == 0 || wrapSetting == 3 || wrapSetting == 1) && context.klb && hasUserBreaks) shape = BlockShape.DECIDED_TO_MULTI_ROWS
    }

    override fun configureFormattingAttributes() {
      val s = context.sql
      var firstIsAllOrDistinct = false
      val wrapFirst = determineWrapFirstElement()
      // With commaPlace 4 no wraps or amendment indents are assigned at all.
      if (commaPlace != 4) {
        val t = when (shape) {
          BlockShape.DECIDE_LATER -> when (userWrapSetting()) {
            1, 2 -> WrapType.CHOP_DOWN_IF_LONG
            3 -> WrapType.NORMAL
            else -> if (countOfElements <= userNumberOfElementsToKeepCollapsed()) null else WrapType.NORMAL
          }
          BlockShape.DECIDED_TO_MULTI_ROWS -> when (userWrapSetting()) {
            1, 2 -> WrapType.ALWAYS
            else -> WrapType.NORMAL
          }
          else -> null
        }
        val w = makeWrap(t)
        val dontWrap = Wrap.createWrap(WrapType.NONE, false)!!
        // The first amendment gets its own NORMAL wrap. Every later amendment shares one
        // CHOP_DOWN_IF_LONG wrap, which exists only when there are at least two amendments.
        val amendmentWrap1 = if (countOfAmendments >= 1) Wrap.createWrap(WrapType.NORMAL, true)
        else null
        val amendmentWrap2 = if (countOfAmendments >= 2) Wrap.createWrap(WrapType.CHOP_DOWN_IF_LONG, true)
        else null
        var usedWrap1 = false
        var k = 0
        for (b in nestedBlocks) {
          when (b.role) {
            BlockRole.ELEMENT -> {
              // k counts elements only, so delimiters and comments between them don't shift the
              // numbering.
              when (++k) {
                1 -> {
                  b.myWrap = if (wrapFirst) w else dontWrap
                  if (primaryElementType(b) == SqlCompositeElementTypes.SQL_SELECT_OPTION) {
                    firstIsAllOrDistinct = true
                  }
                }
                // After a leading ALL/DISTINCT option, the second element may start a new line
                // whatever the comma place is.
                2 -> if (firstIsAllOrDistinct && context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT) {
                  b.myWrap = w
                }
                else {
                  // With trailing commas the elements are the wrap points. With leading commas the
                  // delimiters are.
                  b.myWrap = if (commaLast) w else dontWrap
                }
                else -> b.myWrap = if (commaLast) w else dontWrap
              }
            }
            BlockRole.DELIMITER -> {
              b.myWrap = if (comma1st) w else dontWrap
            }
            BlockRole.AMENDMENT -> {
              b.myIndent = NORMAL_INDENT
              b.myWrap = if (usedWrap1) amendmentWrap2 else amendmentWrap1
              usedWrap1 = true
            }
            else -> {}
          }
        }
      }
      if (commaPlace == 1) {
        if (wrapFirst) {
          if (s.QUERY_ALIGN_ELEMENTS) {
            val indentSize = context.indentSize
            val iE = Indent.getNormalIndent(s.QUERY_TRUE_INDENT)
            // Indent size 4 gives a space indent of 2 for delimiters and line comments. Below 2
            // there is no indent, which keeps the size from going negative.
            val iD = if (indentSize >= 2) Indent.getSpaceIndent(indentSize - 2, s.QUERY_TRUE_INDENT)
            else NONE_INDENT
            find(nestedBlocks, BlockRole.ELEMENT)?.myIndent = iE
            for (sqlBlock in filter(nestedBlocks, BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              sqlBlock.myIndent = iD
            }
          }
          else {
            for (sqlBlock in filter(nestedBlocks, BlockRole.ELEMENT)) {
              sqlBlock.myIndent = NORMAL_INDENT_ETC
            }
            for (sqlBlock in filter(nestedBlocks, BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              sqlBlock.myIndent = NORMAL_INDENT
            }
          }
        }
        else {
          val indent = if (userElementsLineSetting() == 1)
            // The comma ends where the prefix ends. For example, a 6-character prefix and a
            // 1-character comma give an indent of 5.
            Indent.getSpaceIndent(prefixLength - delimiterLength, true)
          else Indent.getNormalIndent(true)
          for (sqlBlock in filter(nestedBlocks, BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
            sqlBlock.myIndent = indent
          }
        }
      }
      else {
        val elementIndent = Indent.getNormalIndent(s.QUERY_TRUE_INDENT && countOfElements + countOfDelimiters > 1)
        for (sqlBlock in filter(nestedBlocks, BlockRole.ELEMENT, BlockRole.LINE_COMMENT)) {
          sqlBlock.myIndent = elementIndent
        }
        val delimiterIndent = Indent.getContinuationIndent()
        for (sqlBlock in filter(nestedBlocks, BlockRole.DELIMITER)) {
          sqlBlock.myIndent = delimiterIndent
        }
      }
      if (toAlignElements()) {
        if (comma1st) {
          if (wrapFirst || firstIsAllOrDistinct) {
            val alignForDelimiter = makeRightAlignment()
            val alignForElements = makeLeftAlignmentBS()
            for (b in nestedBlocks) {
              when (b.role) {
                BlockRole.ELEMENT, BlockRole.LINE_COMMENT -> b.myAlign = alignForElements
                BlockRole.DELIMITER -> b.lastLeafBlock?.myAlign = alignForDelimiter
                else -> {}
              }
            }
          }
          else {
            // A one-word prefix reuses the query-wide right alignment when one is set, so its
            // delimiters line up with other sections' first words.
            val commonAlign = if (prefixSize == 1) {
              thisQuery.commonFirstWordRightAlign ?: makeRightAlignment()
            }
            else {
              makeRightAlignment()
            }
            val alignForDelimiter = commonAlign
            for (sqlBlock in filter(nestedBlocks, BlockRole.PREFIX, BlockRole.DELIMITER)) {
              sqlBlock.lastLeafBlock?.myAlign = alignForDelimiter
            }
          }
        }
        else {
          var alignment: Alignment? = makeLeftAlignment()
          // When the second child is a line comment, it and all elements share a different left
          // alignment (makeLeftAlignmentBS) instead.
          if (countOfLineComments > 0 && countOfElements > 0 && nestedBlocks.size >= 3) {
            val b = nestedBlocks[1]
            if (b is SqlLineCommentBlock) {
              alignment = makeLeftAlignmentBS()
              b.myAlign = alignment
            }
          }
          for (sqlBlock in filter(nestedBlocks, BlockRole.ELEMENT)) {
            sqlBlock.myAlign = alignment
          }
          // Egyptian and doc line comments keep their own placement and are not aligned with the
          // elements.
          for (sqlBlock in JBIterable.from(nestedBlocks).filter(SqlLineCommentBlock::class.java).filter {
            val r = !it.isEgyptianComment && !it.isDocComment
            r
          }) {
            sqlBlock.myAlign = alignment
          }
        }
        if (countOfAmendments >= 2) {
          var amendmentAlign = makeLeftAlignment()
          for (sqlBlock in filter(nestedBlocks, BlockRole.AMENDMENT)) {
            sqlBlock.myAlign = amendmentAlign
          }
        }
      }
    }

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.QUERY_ALIGN_LINE_COMMENTS) {
        val a = makeLeftAlignmentBS()
        for (sqlBlock in JBIterable.from(nestedBlocks).filter(SqlLineCommentBlock::class.java).filter { !it.isDocComment }) {
          // Alignment assigned in configureFormattingAttributes is kept. Only comments left
          // unaligned get the shared one.
          if (sqlBlock.myAlign == null) {
            sqlBlock.myAlign = a
          }
        }
      }
    }

    protected open fun determineWrapFirstElement(): Boolean = userElementsLineSetting() == 101

    protected open fun toAlignElements(): Boolean = context.sql.QUERY_ALIGN_ELEMENTS

    open fun userNumberOfElementsToKeepCollapsed(): Int {
      // With element-line setting 101 or above even a single element counts as too many to keep
      // collapsed.
      return if (userElementsLineSetting() >= 101) 0 else 1
    }

    override fun userRequiresExpand(): Boolean {
      // When the query allows collapsing, no expansion is required, whatever the element count is.
      return if (thisQuery.allowedToCollapse()) false
      else countOfElements > userNumberOfElementsToKeepCollapsed() && userWrapSetting() == 1 || countOfElements >= 1 && userElementsLineSetting() >= 101
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val r1 = block1.role
      val r2 = block2.role
      val y1 = block1 is SectionElement && block1.isEgyptian()
      val y2 = block2 is SectionElement && block2.isEgyptian()
      if (r1 == BlockRole.PREFIX && determineWrapFirstElement()) {
        if (shape == BlockShape.DECIDED_TO_MULTI_ROWS) {
          val firstLeafBlock = block2.firstLeafBlock
          // No break is forced before an asterisk or before an egyptian element.
          if (firstLeafBlock?.elementType != SqlTokens.SQL_ASTERISK && !y2) return context.makeBreak()
        }
      }
      if (r1 == BlockRole.ELEMENT) {
        if (block1.shape == BlockShape.DECIDED_TO_MULTI_ROWS) {
          if (!y1 && comma1st) {
            return context.makeBreak()
          }
        }
      }
      if (r2 == BlockRole.ELEMENT) {
        if (block2.shape == BlockShape.DECIDED_TO_MULTI_ROWS && !y2 && commaLast) {
          // A break directly after the prefix is decided only by the first-element rule above.
          if (r1 != BlockRole.PREFIX) return context.makeBreak()
        }
      }
      if (block1 is SqlComma) {
        val wrapSetting = userWrapSetting()
        // After a leading comma, existing line breaks are never kept. After a trailing comma they
        // are kept only for wrap settings 0 or 3 with keep-line-breaks on.
        return if (comma1st) context.makeSpace(keepLineBreaks = false)
        else if (commaLast) context.makeSpace(keepLineBreaks = (wrapSetting == 0 || wrapSetting == 3) && context.klb)
        else context.makeSafeSpacing()
      }
      if (block2 is SqlComma) {
        // A break before a comma happens only in a multi-row list with leading commas whose wrap
        // is ALWAYS. Otherwise the comma sticks to the previous element.
        if (shape == BlockShape.DECIDED_TO_MULTI_ROWS) if (comma1st) if (isAlways(block2.myWrap)) return context.makeBreak()
        return context.makeNoSpace()
      }
      return super.decideSpacing(block1, block2)
    }
  }
}
