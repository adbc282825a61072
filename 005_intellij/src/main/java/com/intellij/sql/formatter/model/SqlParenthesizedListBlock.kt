/*
 * Formats a parenthesized list made of an opening block, elements separated by delimiters, and a
 * closing block. analyseOriginalCodeStyle counts the roles among nestedBlocks and settles where
 * delimiters sit. configureFormattingAttributes then turns the opening, content and closing
 * settings into wrap, indent and alignment for each child. decideSpacing and getNewLineIndent read
 * the same settings for spacing between neighbours and for the indent of a new line. Subclasses
 * supply the numeric settings by overriding the user*Setting hooks, which return 0 here, and the
 * counters and delimiterPlace are only filled by the analysis step.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.toInt
import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent.getNormalIndent
import com.intellij.formatting.Indent.getSpaceIndent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.sql.formatter.model.BlockRole.DELIMITER
import com.intellij.sql.formatter.model.BlockRole.ELEMENT
import com.intellij.sql.formatter.model.BlockRole.PREFIX
import com.intellij.sql.formatter.model.BlockRole.SUFFIX
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.psi.SqlCommonTokens

abstract class SqlParenthesizedListBlock : SqlRangeBlock() {

  /**
   * When set, this is used as the opening block's alignment for opening settings 1 and 3 instead
   * of a fresh left alignment.
   */
  var sectionAlignment: Alignment? = null

  /**
   * Counts ELEMENT children; expansion needs at least 2, and the forced break after the prefix
   * needs at least 1.
   */
  internal var countOfElements: Int = 0
  private var countOfDelimiters: Int = 0

  /**
   * The last PREFIX and SUFFIX children seen during analysis; they stay null when absent, and
   * every use is null-safe.
   */
  var openingBlock: SqlBlock? = null
  var closingBlock: SqlBlock? = null

  // 0: not decided, 1: delimiters before elements, 2: delimiters after elements
  private var delimiterPlace: Int  = 0
  private val delimiter1st: Boolean get() = delimiterPlace == 1
  private val delimiterLast: Boolean get() = delimiterPlace == 2

  @SqlCodeStyleConst.OpeningMagicValues
  protected open fun userOpeningSetting(): Int {
    return 0
  }

  @SqlCodeStyleConst.ContentMagicValues
  protected open fun userContentSetting(): Int {
    return 0
  }

  @SqlCodeStyleConst.ClosingMagicValues
  protected open fun userClosingSetting(): Int {
    return 0
  }

  /**
   * With no delimiters the user setting is kept as is, so a 0 leaves neither delimiter1st nor
   * delimiterLast true and the element loops in configureFormattingAttributes do nothing.
   */
  override fun analyseOriginalCodeStyle() {
    super.analyseOriginalCodeStyle()

    for (b in nestedBlocks) {
      when (b.role) {
        ELEMENT -> countOfElements++
        DELIMITER -> countOfDelimiters++
        PREFIX -> openingBlock = b
        SUFFIX -> closingBlock = b
        else -> Unit
      }
    }

    delimiterPlace = userDelimiterSetting()
    if (countOfDelimiters > 0) {
      if (delimiterPlace == 0) {
        delimiterPlace = autodetectDelimiter(context, nestedBlocks)
      }
      // detection failed: fall back to delimiters after elements
      if (delimiterPlace == -1) {
        delimiterPlace = 2
      }
    }
  }

  /**
   * For example, one element with wrap setting 1 does not force expansion, but an opening setting
   * of 2 does on its own.
   */
  override fun userRequiresExpand(): Boolean {
    return userWrapSetting() == 1 && countOfElements >= 2
        || userWrapSetting() == 3 && countOfElements >= 2 && hasUserBreaks
        || userOpeningSetting() > 1
        || userClosingSetting() > 1
  }

  protected override fun configureFormattingAttributes() {
    // Done before the early return so that even an empty list leaves its parentheses unindented.
    openingBlock?.myIndent = NONE_INDENT
    closingBlock?.myIndent = NONE_INDENT

    if (countOfElements + countOfDelimiters == 0
        && !expandEmptyParentheses()) {
      return
    }

    val openingSet = userOpeningSetting()
    val contentSet = userContentSetting()
    val closingSet = userClosingSetting()

    val wrapPrefix = openingSet > 1
    val wrapContent = contentSet > 1
    val wrapSuffix = closingSet > 1
    // One wrap object built from this type is shared by the prefix, the suffix and the first
    // element; a block decided to one row gets a null type.
    val w1t = when (shape) {
      BlockShape.DECIDED_TO_ONE_ROW -> null
      BlockShape.DECIDED_TO_MULTI_ROWS -> WrapType.ALWAYS
      else -> WrapType.CHOP_DOWN_IF_LONG
    }
    val w1 = if (wrapPrefix || wrapContent || wrapSuffix) makeWrap(w1t) else null
    // w2 goes to the delimiters in the leading-comma layout and to every element after the first
    // in the trailing layout.
    val w2 = if (userWrapSetting() > 0 ) makeWrap(userWrapSetting()) else null

    if (wrapPrefix) {
      openingBlock?.myWrap = w1
    }
    if (wrapSuffix) {
      closingBlock?.myWrap = w1
    }

    // Derived from the opening setting only if nothing assigned an indent earlier.
    if (myIndent == null)
      myIndent = when (openingSet) {
        2 -> NORMAL_INDENT
        4 -> getNormalIndent(true)
        3 -> getSpaceIndent(0, true)
        else -> NONE_INDENT
      }

    // Closing setting 6 reuses this block's own indent, so the closing parenthesis starts where
    // the block does.
    closingBlock?.myIndent = when (closingSet) {
      4 -> getSpaceIndent(0, true)
      5 -> getSpaceIndent(1, true)
      6 -> myIndent
      else -> NONE_INDENT
    }

    // Read only by the trailing-delimiter loop below.
    val indentForContent = when (contentSet) {
      4 -> getNormalIndent(true)
      3 -> getSpaceIndent(0, true)
      2 -> if (delimiter1st) NONE_INDENT else NORMAL_INDENT
      else -> NORMAL_INDENT
    }

    // Settings 1 and 3 align the opening block itself; otherwise a fresh alignment is made only
    // when content 1 or 3 or closing 4 will align to it.
    val alignmentForOpening = if (openingSet == 3 || openingSet == 1) {
      sectionAlignment ?: makeLeftAlignment()
    } else if (contentSet == 1 || contentSet == 3 || closingSet == 4) {
      makeLeftAlignment()
    } else null

    // Closing setting 6 also uses this alignment, so it matters even when the elements take
    // alignEgypt.
    val alignmentForContent = if (contentSet == 1 && delimiter1st) alignmentForOpening else makeLeftAlignment()

    openingBlock?.myAlign = alignmentForOpening
    closingBlock?.myAlign = when (closingSet) {
      4 -> alignmentForOpening
      6 -> alignmentForContent
      else -> null
    }

    // Leading-comma layout: the delimiters carry w2, so a line breaks before a comma, and for
    // content 1 or 3 the commas align with the opening.
    if (delimiter1st) {
      //1. delimiters
      val commaIndent = when (contentSet) {
        // With content 1 the comma gets no indent, so its alignment alone places it.
        1 -> null
        4 -> getNormalIndent(true)
        3 -> getSpaceIndent(0, true)
        else -> NONE_INDENT
      }
      val commaAlign = when (contentSet) {
        1, 3 -> alignmentForOpening
        else -> null
      }
      nestedBlocks.filter(DELIMITER).forEach {
        it.myWrap = w2
        it.myIndent = commaIndent
        it.myAlign = commaAlign
      }

      //2. elements
      if (contentSet > 0) {
        var first = true
        val elementIndent = when (contentSet) {
          // All elements share one alignment and get a two-space indent for settings 1 and 3.
          1, 3 -> getSpaceIndent(2, true)
          else -> NORMAL_INDENT
        }
        val alignEgypt = makeLeftAlignmentBS()
        nestedBlocks.filter(ELEMENT).forEach {
          // Only the first element may take w1, and only when content wrapping is on; later
          // elements follow their leading comma.
          if (first) {
            if (wrapContent) {
              it.myWrap = w1
            }
            first = false
          }
          it.myIndent = elementIndent
          it.myAlign = alignEgypt
        }
      }
    }

    // The first element wraps with w1 only when content wrapping is on; each later element takes
    // w2, so breaks fall before elements.
    if (delimiterLast) {
      var first = true
      nestedBlocks.filter(ELEMENT).forEach {
        it.myWrap = if (first) {
          if (wrapContent) w1 else null
        } else w2

        it.myIndent = indentForContent
        it.myAlign = alignmentForContent
        first = false
      }
    }
  }

  /**
   * The first matching rule wins, so the empty "()" rule must come before the other prefix rules.
   * pm is true for wrap settings 1 and 2 and then clears the second argument of every comma and
   * delimiter rule.
   */
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val ws = userWrapSetting()
    val ds = userDelimiterSetting()
    val pm = ws == 1 || ws == 2

    val r1 = block1.role
    val r2 = block2.role
    val parentShape = block1.parent?.shape ?: BlockShape.NOT_DECIDED

    return when {
      r1 == PREFIX && r2 == SUFFIX
      -> context.makeSpace(context.sql.ROUTINE_ARG_SPACE_WITHIN_PARENTHESES, expandEmptyParentheses())

      // A prefix gets a line break after it when the parent's shape ranks after
      // DECIDED_TO_ONE_ROW, content setting is above 1 and there is at least one element.
      r1 == PREFIX && parentShape > BlockShape.DECIDED_TO_ONE_ROW && userContentSetting() > 1 && countOfElements > 0
      -> context.makeBreak()

      r1 == PREFIX && r2 == ELEMENT
      -> context.makeSpace(userSpaceWithinParentheses(), userContentSetting() == 0)

      r1 == ELEMENT && r2 == SUFFIX
      -> context.makeSpace(userSpaceWithinParentheses(), userClosingSetting() == 0)

      r1 == PREFIX || r2 == SUFFIX
      -> context.makeSpace(userSpaceWithinParentheses(), delimiterPlace == 0)

      // Delimiter setting 1 clears the flag after a comma, and setting 2 clears it before one.
      block1 is SqlComma
      -> context.makeSpace(userSpaceAfterComma(), !pm && ds != 1)

      block2 is SqlComma
      -> context.makeSpace(userSpaceBeforeComma(), !pm && ds != 2)

      r1 == DELIMITER
      -> context.makeAutoSpacing(!pm && ds != 1)

      r2 == DELIMITER
      -> context.makeAutoSpacing(!pm && ds != 2)

      // Reached when delimiterPlace is still undecided, which happens with no delimiters and a 0
      // setting.
      delimiterPlace == 0
      -> context.makeSafeSpacing(true)

      else -> super.decideSpacing(block1, block2)
    }
  }

  open fun expandEmptyParentheses(): Boolean {
    return context.klb
  }

  open fun userSpaceWithinParentheses(): Boolean {
    return context.sql.CORTEGE_SPACE_WITHIN_PARENTHESES
  }

  open fun userSpaceBeforeComma(): Boolean {
    return context.sql.CORTEGE_SPACE_BEFORE_COMMA
  }

  open fun userSpaceAfterComma(): Boolean {
    return context.sql.CORTEGE_SPACE_AFTER_COMMA
  }

  /**
   * An empty block or one ending in anything but a right-paren symbol is not tail-formed.
   */
  override fun tailFormed(): Boolean {
    val theLast = nestedBlocks.lastOrNull() ?: return false
    return theLast is SqlSymbol && (theLast.elementType == SqlCommonTokens.SQL_RIGHT_PAREN)
  }

  /**
   * Chooses the indent from the role of the block before the new line and the content setting. For
   * a delimiter or prefix with content 1, the extra offset is 1 plus the space-within-parentheses
   * flag as a number. Other roles and settings return null.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val r1 = blocks.role1
    val r = when (r1) {
      ELEMENT -> when (userContentSetting()) {
        2 -> context.currIndentOf(this, false)
        3, 4 -> context.currIndentOf(this, true)
        else -> null
      }
      DELIMITER -> if (userContentSetting() == 1) context.currIndentOf(this, true, 1 + userSpaceWithinParentheses().toInt()) else null
      PREFIX -> when (userContentSetting()) {
        1 -> context.currIndentOf(this, true, 1 + userSpaceWithinParentheses().toInt())
        2 -> context.currIndentOf(this, false, true)
        3 -> context.currIndentOf(this, true)
        4 -> context.currIndentOf(this, false, true)
        else -> null
      }
      else -> null
    }
    return r
  }
}
