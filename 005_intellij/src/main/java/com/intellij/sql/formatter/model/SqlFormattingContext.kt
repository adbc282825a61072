/*
 * Holds one SQL formatting run's state, derived from a file, its code style settings and the
 * formatting mode. It also gives the formatting blocks text queries, spacing builders and indent
 * builders. The init block resolves the dialect, settings, flags and thresholds once. The indent
 * strings are built lazily on first use. Offset-based queries scan the shared `text`, while
 * node-based ones walk AST leaves. The spacing builders fold the keep-line-breaks flag and the
 * blank-line limit from the SQL settings into `Spacing` objects.
 */
package com.intellij.sql.formatter.model

import com.intellij.database.Dbms
import com.intellij.database.util.SqlDialects
import com.intellij.database.util.common.replicate
import com.intellij.formatting.Block
import com.intellij.formatting.FormattingMode
import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.psi.impl.source.tree.TreeUtil
import com.intellij.psi.tree.IElementType
import com.intellij.sql.toInt
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.SqlFormatterHelper
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.psi.SqlFile
import kotlin.reflect.KClass

class SqlFormattingContext(
  val text: CharSequence,
  val file: PsiFile,
  val settingsContainer: CodeStyleSettings,
  val settingsClass: Class<out SqlCodeStyleSettings>,
  val mode: FormattingMode,
  val interestingRange: TextRange,
) {

  val dialect: SqlLanguageDialect
  val dialectHelper: SqlFormatterHelper?
  val knownDialect: Boolean

  val sql: SqlCodeStyleSettings
  val com: CommonCodeStyleSettings
  val ind: CommonCodeStyleSettings.IndentOptions

  val disabled: Boolean
  val reformatting: Boolean
  val justAdjust: Boolean

  val margin: Int

  val klb: Boolean
  val lengthThresholdMin: Int
  val lengthThresholdMax: Int

  val dialectSpecificBlocks: Map<out IElementType, KClass<out SqlBlock>>

  init {
    // A file that is not an `SqlFile` falls back to the generic dialect, which makes
    // `knownDialect` false.
    dialect = (file as? SqlFile)?.sqlLanguage ?: SqlDialects.getGenericDialect()
    dialectHelper = SqlFormatterHelper.EP.forLanguage(dialect)
    knownDialect = dialect != SqlDialects.getGenericDialect()

    sql = settingsContainer.getCustomSettings(settingsClass)
    com = sql.getCorrespondedCommonSettings()
    ind = sql.getCorrespondedIndentOptions()

    disabled = sql.DISABLE_FORMATTING

    // With REFORMAT and formatting enabled, `reformatting` is true and `justAdjust` false. With
    // any other mode, `justAdjust` is true. When `disabled` is set, both are false.
    reformatting = mode == FormattingMode.REFORMAT && !disabled
    justAdjust = !reformatting && !disabled

    margin = getRightMargin()
    // While only adjusting, existing line breaks are always kept, whatever KEEP_LINE_BREAKS says.
    klb = com.KEEP_LINE_BREAKS || justAdjust
    // Integer arithmetic keeps three fifths of the margin: a margin of 120 gives 72, and 100 gives
    // 60.
    lengthThresholdMin = margin * 3 / 5
    lengthThresholdMax = margin

    // A DBMS with no entry in the table gets an empty map rather than null.
    @Suppress("UNCHECKED_CAST")
    dialectSpecificBlocks =
      DIALECT_SPECIFIC_BLOCKS.get(dialect.getDbms()) as Map<out IElementType, KClass<out SqlBlock>>? ?:
      emptyMap()
  }

  /**
   * Compares raw text from the end of the first block to the start of the second. If the second
   * starts before the first ends, `textContains` returns false.
   */
  fun textContainsBreaksBetween(block1: SqlBlock, block2: SqlBlock): Boolean {
    val p1 = block1.textRange.endOffset
    val p2 = block2.textRange.startOffset

    return textContains(p1, p2, '\n')
  }

  fun textContainsBreaksBetween(node1: ASTNode, node2: ASTNode): Boolean =
    textContainsBetween(node1, node2, '\n')

  /**
   * Reads leaf texts from the tree instead of `text`, starting at the first leaf after node1's
   * subtree.
   */
  fun textContainsBetween(node1: ASTNode, node2: ASTNode, c: Char): Boolean {
    val end = node2.startOffset

    var leaf = TreeUtil.nextLeaf(node1)
    // Leaves are scanned up to but not including the one starting at node2's offset, so only the
    // leaves between the nodes are tested.
    while (leaf != null && leaf.startOffset < end) {
      if (leaf.textContains(c)) return true
      leaf = TreeUtil.nextLeaf(leaf)
    }

    return false
  }

  fun textContains(range: TextRange, c: Char): Boolean =
    textContains(range.startOffset, range.endOffset, c)

  /**
   * An empty or reversed range returns false without reading `text`.
   */
  fun textContains(from: Int, till: Int, c: Char): Boolean {
    if (from >= till) return false

    return StringUtil.contains(text, from, till, c)
  }

  /**
   * Find out if there are more than one line-feeds between 2 nodes.
   * Return true if it sees 2 '\n' characters.
   * Whitespaces are ignored.
   */
  fun textContainsLinesBetween(node1: ASTNode, node2: ASTNode): Boolean {
    // Only '\n' counts, so for text "a\n\nb" the second newline returns true. When node2 starts
    // before node1 ends, the loop is empty and the answer is false.
    val p1 = node1.textRange.endOffset
    val p2 = node2.startOffset

    var cnt = 0
    for (i in p1..<p2) {
      if (text[i] == '\n' && ++cnt >= 2) return true
    }

    return false
  }

  /**
   * The nodes are ordered by start offset so the forward leaf walk runs from the earlier node. The
   * same node counts as one line.
   */
  fun onSameLine(node1: ASTNode, node2: ASTNode): Boolean {
    if (node1 === node2) return true

    val a: ASTNode
    val b: ASTNode
    if (node1.startOffset < node2.startOffset) {
      a = node1
      b = node2
    }
    else {
      a = node2
      b = node1
    }
    return !textContainsBreaksBetween(a, b)
  }

  /**
   * Forces one line feed, with at most one space, and keeps up to the configured number of blank
   * lines.
   */
  fun makeBreak(space: Boolean = true): Spacing =
    Spacing.createSpacing(space.toInt(), 1, 1, true, sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE)

  /**
   * Never forces a line feed and keeps existing breaks, but allows no blank lines.
   */
  fun makeSafeSpaceOrBreak(): Spacing =
    Spacing.createSpacing(0, 1, 0, true, 0)

  fun makeBreakSafeSpace(): Spacing =
    Spacing.createSpacing(0, 1, 1, true, sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE)

  /**
   * When line breaks are not kept, the blank-line allowance is also dropped to zero.
   */
  fun makeAutoSpacing(keepLB: Boolean = klb): Spacing =
    Spacing.createSpacing(0, 1, 0, keepLB, if (keepLB) sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE else 0)

  fun makeSafeSpacing(keepLB: Boolean = klb): Spacing =
    Spacing.createSafeSpacing(keepLB, if (keepLB) sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE else 0)

  fun makeSpace(space: Boolean = true): Spacing =
    Spacing.createSpacing(space.toInt(), space.toInt(), 0, klb, 0)

  fun makeSpace(space: Boolean = true, keepLB: Boolean): Spacing =
    Spacing.createSpacing(space.toInt(), space.toInt(), 0, keepLB, 0)

  fun makeNoSpace(keepLB: Boolean = klb): Spacing =
    Spacing.createSpacing(0, 0, 0, keepLB, 0)

  /**
   * Only DECIDE_LATER uses `keepLB`. That branch gives a dependent spacing that breaks the line if
   * `range` spans lines. Unlisted shapes get auto spacing that keeps line breaks.
   */
  fun makeSmartSpacing(shape: BlockShape, range: TextRange, space: Boolean = true, keepLB: Boolean = klb): Spacing = when (shape) {
    BlockShape.DECIDED_TO_ONE_ROW -> makeSpace(space)
    BlockShape.DECIDE_LATER -> Spacing.createDependentLFSpacing(space.toInt(), space.toInt(), range, keepLB, 0)
    BlockShape.DECIDED_TO_MULTI_ROWS -> makeBreak()
    else -> makeAutoSpacing(true)
  }

  /**
   * Ignores `plus` and `continuation` and appends exactly `plusSpaces` spaces to the line's
   * leading whitespace.
   */
  fun currIndentOf(block: Block, absolute: Boolean = false, plusSpaces: Int): String {
    return currIndentOf(block.textRange.startOffset, absolute, false, false)  + " ".replicate(plusSpaces)
  }


  fun currIndentOf(block: Block, absolute: Boolean = false, plus: Boolean = false, continuation: Boolean = false): String {
    return currIndentOf(block.textRange.startOffset, absolute, plus, continuation)
  }

  /**
   * Walks back to the line start while `p2` tracks the leftmost non-whitespace character. For "
   * select x" with the offset at 'x' (9), `p1` is 0 and `p2` is 2, giving "  ". With `absolute`
   * set, 7 more spaces are added, for a total of 9, the column. If only whitespace precedes the
   * offset, the whole prefix is returned.
   */
  fun currIndentOf(offset: Int, absolute: Boolean = false, plus: Boolean = false, continuation: Boolean = false): String {
    var p1 = offset
    var p2 = offset
    while (p1 > 0 && text[p1 - 1] != '\n') {
      p1--
      if (!text[p1].isWhitespace()) {
        p2 = p1
      }
    }

    var theIndent = text.subSequence(p1, p2).toString()
    if (absolute && p2 < offset) {
      theIndent += " ".replicate(offset - p2)
    }

    if (plus) {
      theIndent = appendIndent(theIndent, continuation)
    }

    return theIndent
  }

  /**
   * An empty base gets the configured indent, which may be tabs. Tabs are appended only to a
   * tab-only base while tabs are enabled. Any other base gets spaces.
   */
  private fun appendIndent(originalIndent: String, continuation: Boolean): String {
    if (originalIndent.isEmpty()) {
      return if (continuation) continuationIndent else singleIndent
    }

    if (ind.USE_TAB_CHARACTER && originalIndent.contains('\t') && !originalIndent.contains(' ')) {
      // косильём под пещерного
      return originalIndent + (if (continuation) continuationIndent else singleIndent)
    }
    else {
      // кошерно
      return originalIndent + (if (continuation) continuationIndentUsingSpaces else singleIndentUsingSpaces)
    }
  }

  fun isInPosition1(block: Block): Boolean {
    return isInPosition1(block.textRange.startOffset)
  }

  /**
   * Offset 0 is the first column. A negative offset throws IllegalArgumentException, and an offset
   * past the text end returns false.
   */
  private fun isInPosition1(offset: Int): Boolean {
    if (offset == 0) return true
    require(offset >= 0) { "Negative offset " + offset }
    if (offset > text.length) return false

    val c = text[offset - 1]
    return c == '\n' || c == '\r'
  }

  fun isDialect(dbms: Dbms): Boolean {
    return dialect.getDbms() == dbms
  }

  val indentSize: Int get() = ind.INDENT_SIZE

  private fun getRightMargin(): Int {
    return settingsContainer.getDefaultRightMargin()
  }

  /**
   * Computed once on first use, like the other indent strings below.
   */
  private val singleIndentUsingSpaces: String by lazy {
    ' '.replicate(ind.INDENT_SIZE)
  }


  private val singleIndent: String by lazy {
    if (ind.USE_TAB_CHARACTER)
      prepareIndentStringUsingTab(ind.TAB_SIZE, ind.INDENT_SIZE)
    else
      singleIndentUsingSpaces
  }

  private val continuationIndentUsingSpaces: String by lazy {
    ' '.replicate(ind.CONTINUATION_INDENT_SIZE)
  }

  private val continuationIndent: String by lazy {
    if (ind.USE_TAB_CHARACTER)
      prepareIndentStringUsingTab(ind.TAB_SIZE, ind.CONTINUATION_INDENT_SIZE)
    else
      continuationIndentUsingSpaces
  }

  /**
   * Tabs are used only when the indent is an exact multiple of the tab size. Tab 4 with indent 8
   * gives two tabs; tab 4 with indent 6, or tab 8 with indent 4, gives spaces.
   */
  private fun prepareIndentStringUsingTab(tabSize: Int, indentSize: Int): String {
    if (tabSize > indentSize || indentSize % tabSize != 0) {
      return ' '.replicate(indentSize)
    }
    else {
      // => indentSize % tabSize == 0
      val n = indentSize / tabSize
      return '\t'.replicate(n)
    }
  }
}
