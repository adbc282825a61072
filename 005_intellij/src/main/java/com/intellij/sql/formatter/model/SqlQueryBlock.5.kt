package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.formatter.SqlFormatterHelper
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens

class SqlQueryBlock : SqlNodeBlock() {

  abstract class QuerySection : SqlRangeBlock() {
    internal var prefixSize = 0
    internal var prefixLength = 0
    internal var firstWord: IElementType? = null
    internal var firstWordLength = 0

    /**
     * Walks up through nested sections to the enclosing query. Any other parent is an error.
     */
    internal val thisQuery: SqlQueryBlock
      get() {
        val p = parent
        return when (p) {
          is SqlQueryBlock -> p
          is QuerySection -> p.thisQuery
          else -> throw IllegalStateException("The parent of QuerySection must be Query or QuerySection, but it is $p")
        }
      }

    override fun adjustNestedNodes() {
      super.adjustNestedNodes()

      // With no nested nodes, firstWord stays null and firstWordLength stays 0.
      nestedNodes.firstOrNull()?.let {
        firstWord = it.elementType
        firstWordLength = it.textLength
      }
    }

    open fun whetherSectionToIndent() = false

    abstract override fun userElementsLineSetting(): Int

    /**
     * Expansion requested by the settings is suppressed while the enclosing query may collapse.
     */
    override fun userRequiresExpand() =
      (userElementsLineSetting() == 101 || userWrapSetting() == 1) && !thisQuery.allowedToCollapse()
  }

  private open class OneLineSection : QuerySection() {
    override fun userElementsLineSetting() = 1
    override fun userRequiresExpand() = false
    override fun whetherSectionToIndent() = true
    override fun preserveUserLineBreaks() = false

    /**
     * Default spacing is kept only next to comment or error blocks. Every other pair gets the
     * spacing from makeSafeSpacing(false).
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return when {
        isPreserved(block1) -> super.decideSpacing(block1, block2)
        isPreserved(block2) -> super.decideSpacing(block1, block2)
        else -> context.makeSafeSpacing(false)
      }
    }

    private fun isPreserved(b: SqlBlock) = b is SqlCommentBlock || b is SqlErrorNodeBlock || b is SqlErrorNodeBlock
  }

  private class OutputSection : WordAndListSection() {
    override fun flowPatterns(): List<FlowPattern> = patterns

    // -1 means "same as the common query setting"
    override fun userElementsLineSetting(): Int =
      if (context.sql.SET_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.SET_EL_LINE

    override fun userWrapSetting(): Int = context.sql.SET_EL_WRAP

    override fun userCommaSetting(): Int = context.sql.SET_EL_COMMA

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SimplePattern(0, 1, matchAnyKeyword(), matchAnyKeyword(), false, BlockRole.PREFIX) { SqlPhraseBlock() },
        SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE), BlockRole.ELEMENT) { SqlNodeBlock() }
      )
    }
  }

  private class ParenthesizedJoinTableExpression : SqlRangeBlock() {
    private var openingBlock: SqlSymbol? = null
    private var closingBlock: SqlSymbol? = null

    override fun flowPatterns(): List<FlowPattern> = patterns

    /**
     * Only the first PREFIX symbol and the first SUFFIX symbol are recorded. Later ones are
     * ignored.
     */
    override fun considerBlock(block: SqlBlock) {
      when (block.role) {
        BlockRole.PREFIX -> if (openingBlock == null && block is SqlSymbol) openingBlock = block
        BlockRole.SUFFIX -> if (closingBlock == null && block is SqlSymbol) closingBlock = block
        else -> {}
      }
    }

    /**
     * Spacing just inside the parentheses follows SUBQUERY_PAR_SPACE_INSIDE.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return if (block1 != openingBlock && block2 != closingBlock)
        super.decideSpacing(block1, block2)
      else
        context.makeSpace(context.sql.SUBQUERY_PAR_SPACE_INSIDE)
    }

    private companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(0, 1, matchType(SqlTokens.SQL_LEFT_PAREN), BlockRole.PREFIX) { SqlSymbol() },
        SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION), BlockRole.ELEMENT) { PrimaryTableElement() },
        SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_JOIN_EXPRESSION), BlockRole.ELEMENT) { PrimaryTableElement() },
        SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE), BlockRole.ELEMENT) { PrimaryTableElement() },
        SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE), BlockRole.AMENDMENT) { SqlNodeBlock() },
        SingletonPattern(1, 9, matchType(SqlTokens.SQL_RIGHT_PAREN), BlockRole.SUFFIX) { SqlSymbol() }
      )
    }
  }

  private class PredicateElement : SqlRangeBlock(), SectionElement {
    override fun isEgyptian(): Boolean {
      // 2 is the egyptian subquery layout
      if (context.sql.SUBQUERY_CONTENT != 2) return false

      val b1 = nestedBlocks.firstOrNull()
      val b2 = nestedBlocks.lastOrNull()

      if (blockIsEgyptian(b1)) return true
      // A single nested block is checked only once.
      if (b1 !== b2 && blockIsEgyptian(b2)) return true

      return false
    }

    private fun blockIsEgyptian(b: SqlBlock?): Boolean {
      if (b == null) return false
      // Recurses through binary expressions to their outermost operands.
      return b is SqlParenthesizedSubqueryBlock ||
             b is SqlBinaryExpressionBlock && (blockIsEgyptian(b.firstNestedSqlBlock) || blockIsEgyptian(b.lastNestedSqlBlock))
    }
  }

  private class JoinPhrase : SqlPhraseBlock()

  private interface SectionElement {
    fun isEgyptian(): Boolean = false
  }

  private class PrimaryTableElement : SqlNodeBlock(), SectionElement {
    var countOfJoins = 0
    var joinAlign: Alignment? = null

    val parentSection: FromSection
      get() = parent as FromSection

    /**
     * Set only when the FROM_WRAP_JOIN_1 setting is on and there is at least one join.
     */
    val forceWrap1: Boolean
      get() = context.sql.FROM_WRAP_JOIN_1 && countOfJoins >= 1

    /**
     * Set only when the FROM_WRAP_JOIN_2 setting is on and there are at least two joins.
     */
    val forceWrap2: Boolean
      get() = context.sql.FROM_WRAP_JOIN_2 && countOfJoins >= 2

    override fun listTheChildren(): List<ASTNode> {
      return when (blockNode.elementType) {
        // parenthesized expressions are kept as a single child
        SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION -> listOf(blockNode)
        else -> super.listTheChildren()
      }
    }

    /**
     * Nested join expressions are flattened so their join words become direct children.
     */
    override fun whetherToFlatten(node: ASTNode) = node.elementType == SqlCompositeElementTypes.SQL_JOIN_EXPRESSION

    // Splits the nodes into table elements separated by join phrases.
    override fun produceNestedBlocks(nodes: List<ASTNode>) {
      val dialectHelper = context.dialectHelper
      val n = nodes.size

      var p = 0
      while (p < n) {
        val join = nodes.findConsequence(p) { isJoinWord(dialectHelper, it.elementType) }
        val e = join?.start ?: n
        if (p < e) {
          val r = SecondaryTableElement()
          r.setup(this, nodes.subList(p, e))
          r.role = BlockRole.ELEMENT
          addNestedBlock(r)
        }
        join ?: break
        val jr = JoinPhrase()
        jr.setup(this, nodes.subList(join.first, join.last + 1))
        jr.role = BlockRole.DELIMITER
        addNestedBlock(jr)
        p = join.last + 1
      }
    }

    /**
     * Each DELIMITER block is one join phrase, so this counts the joins.
     */
    override fun countRole(role: BlockRole) {
      if (role === BlockRole.DELIMITER) {
        countOfJoins += 1
      }
    }


    override fun defaultChildIndent(block: SqlBlock): Indent {
      if (block.role === BlockRole.ELEMENT) {
        // -1 falls back to the common query setting.
        val elementsLine = if (context.sql.FROM_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.FROM_EL_LINE
        if (elementsLine == 1) {
          return NONE_INDENT
        }
      }

      return super.defaultChildIndent(block)
    }


    override fun configureFormattingAttributes() {
      // Without joins there are no join words to wrap, indent or align.
      if (countOfJoins == 0) return

      val s = context.sql

      var w1: Wrap?
      var w2: Wrap?
      val f1 = forceWrap1
      val f2 = forceWrap2

      // When both flags agree, one shared Wrap is used, so all join words wrap together. Otherwise
      // the first join word gets its own wrap, separate from the rest.
      if (f1 == f2) {
        val ww = makeWrap(if (f1) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)!!
        w1 = ww
        w2 = ww
      } else {
        w1 = makeWrap(if (f1) WrapType.ALWAYS else WrapType.NORMAL)!!
        w2 = makeWrap(if (f2) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)!!
      }

      // Joins are unindented only when FROM_ONLY_JOIN_INDENT is set and the FROM section holds a
      // single element.
      val unindentJoins = s.FROM_ONLY_JOIN_INDENT > -1 && parentSection.countOfElements == 1

      val i: Indent = if (unindentJoins && s.FROM_ONLY_JOIN_INDENT == 1) {
        NORMAL_INDENT
      } else if (unindentJoins && s.FROM_ONLY_JOIN_INDENT == 2) {
        NONE_INDENT
      } else if (s.FROM_INDENT_JOIN)
        Indent.getNormalIndent(true)
      else
        Indent.getSpaceIndent(0, true)

      // Join words are aligned only when they are not unindented.
      joinAlign = if (s.QUERY_ALIGN_ELEMENTS && !unindentJoins) makeLeftAlignment() else null
      val joinWords = nestedBlocks.filter(BlockRole.DELIMITER)
      for ((index, jw) in joinWords.withIndex()) {
        // The first join word takes w1 and every later one takes w2, matching forceWrap1 and
        // forceWrap2.
        if (index == 0) jw.setMyWrap(w1)
        if (index >= 1) jw.setMyWrap(w2)
        jw.setMyIndent(i)
        jw.setMyAlign(joinAlign)
      }

      if (s.FROM_ALIGN_JOIN_TABLES) {
        val a2 = makeLeftAlignmentBS()
        // The first table stays unaligned. Tables after it share one alignment.
        for (r in nestedBlocks.filter(BlockRole.ELEMENT).skip(1)) {
          r.setMyAlign(a2)
        }
      }
    }

    /**
     * Either join wrap flag forces expansion.
     */
    override fun userRequiresExpand(): Boolean {
      return forceWrap1 || forceWrap2
    }

    override fun isEgyptian(): Boolean {
      // 2 is the egyptian subquery layout
      if (context.sql.SUBQUERY_CONTENT != 2) return false

      val b1 = nestedBlocks.firstOrNull()
      val b2 = nestedBlocks.lastOrNull()

      // Only the first and last table elements can make this element egyptian.
      if (b1 is SecondaryTableElement && b1.isEgyptian) return true
      if (b2 is SecondaryTableElement && b2.isEgyptian) return true

      return false
    }

    companion object {

      private fun isJoinWord(dialectHelper: SqlFormatterHelper?, elementType: IElementType): Boolean {
        // Dialect-specific join words apply only when a dialect helper is present.
        return tableJoinWords.contains(elementType) || dialectHelper != null && dialectHelper.specificTableJoinWords.contains(elementType)
      }
    }
  }
}
