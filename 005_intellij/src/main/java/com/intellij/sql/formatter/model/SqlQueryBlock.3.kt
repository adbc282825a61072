package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.children
import com.intellij.sql.firstLeaf
import com.intellij.sql.hasChildNode
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlTokens.*

class SqlQueryBlock : SqlNodeBlock() {

  private var isSubQuery = false
  private var isInsert = false

  companion object {
    private val nodesToFlatten = setOf<IElementType>(
      LIMIT,
      OFFSET,
      SQL_FOR_UPDATE
    )

    private val commonPatterns: List<FlowPattern> = commonPatterns {
      match (SQL_IDENTIFIER) and nodeIsQueryHint role BlockRole.HINT action {
        singleIndent = true
      }
      match (SELECT_KEYWORD, SQL_DISTINCT, SQL_DISTINCT_ON) and nodeIsSelectBanner role BlockRole.SELECT_SECTION action makeSingleIndentSelect()
      match (SQL_TOP) and lookBackwardOn(SELECT_KEYWORD, SQL_DISTINCT, SQL_DISTINCT_ON) role BlockRole.EXTRA action makeIndent(SELECT)
      match (SQL_WHERE) role BlockRole.WHERE_SECTION action whereSection()
      borrow(1, FlowPatternSet.setOperator) action makeUnionSection()
      match (SET_KEYWORD) and nodeIsCorrectSetIntroducer role BlockRole.SET_SECTION action setSection()
      match (FROM_KEYWORD) role BlockRole.FROM_SECTION action fromSection()
      match (USING_KEYWORD) role BlockRole.FROM_SECTION action fromSection()
      match (RECEIVE, SQL_GROUP_BY, SQL_CONNECT_BY_BLOCK) and nodeIsCorrectSetIntroducer role BlockRole.GROUP_SECTION action genericSection(DEFAULT_ELEMENT)
      match (SQL_WHERE_CURRENT) role BlockRole.EXTRA action whereSection()
      match (SQL_OF) role BlockRole.EXTRA action whereSection()
      match (SQL_HAVING) role BlockRole.HAVING_SECTION action whereSection()
      match (SQL_QUALIFY) role BlockRole.ALIAS1 action whereSection()

      match { it.firstLeaf().elementType == SQL_RETURNING } role BlockRole.REGULAR action returningSection()
      match { it.firstLeaf().elementType == SQL_OUTPUT } role BlockRole.REGULAR action outputSection()

      match (SQL_ORDER_BY, SQL_PARTITION_BY, SQL_CUSTOM_COMPOUND_ID_LIST) and nodeIsCorrectSetIntroducer role BlockRole.ARGUMENT_SECTION action genericSection(DEFAULT_ELEMENT)
      match (SQL_WINDOW) role BlockRole.CONNECT_BY_SECTION action genericSection(DEFAULT_ELEMENT)
      match (SQL_GROUPING, SQL_MEASURES, SQL_ROWS) role BlockRole.GROUPING action commonGroupingSection(1)
      match (SQL_ONLY) and nodeIsForClause role BlockRole.EXTRA action parseForUpdate()
      match (SQL_INTO_CLAUSE) role BlockRole.SET_SECTION action genericSection(DEFAULT_ELEMENT)
      match (SQL_OPTION, SQL_TABLESAMPLE) role BlockRole.GROUPING action commonGroupingSection(1)
      borrow(5, FlowPatternSet.selectLimit) action parseLimit()
      borrow(1, FlowPatternSet.fullCteExpression) action makeCteSection()
      match (SQL_END) role BlockRole.EXTRA action {
        extra = true
        singleIndent = true
      }
      match (SQL_PIVOT, SQL_MODEL, SQL_UNPIVOT) role BlockRole.EXTRA action genericSection(DEFAULT_ELEMENT)
      match (SQL_STARTING, SQL_ENDING, SQL_ENDING_AT) role BlockRole.EXTRA action makeExtraSection()
      match (SQL_FOR) role BlockRole.EXTRA action whereSection()
      anything role BlockRole.REGULAR action expandRedundantParens() default { alignThis = true }
    }

    private val insertIntoTogetherPatterns: List<FlowPattern> = commonPatterns {
      match (SQL_INSERT, SQL_REPLACE) role BlockRole.EXTRA action parseInsertSection()
      match (SQL_IDENTIFIER) role BlockRole.BODY action genericSection(DEFAULT_ELEMENT) default { alignThis = true }
      anythingElse { atLeastSelect }
    }

    private val insertIntoSeparatedPatterns: List<FlowPattern> = commonPatterns {
      match (SQL_INSERT, SQL_REPLACE) role BlockRole.EXTRA action genericSection(DEFAULT_ELEMENT)
      match (SQL_INSERT_DML_INSTRUCTION, SQL_INTO) role BlockRole.REGULAR action {
        singleIndent = true
        whetherSectionToIndent = true
      }
      match (SQL_IDENTIFIER) role BlockRole.BODY action genericSection(DEFAULT_ELEMENT) default { alignThis = true }
      anythingElse { atLeastSelect }
    }

    private val postgresQueryPatterns: List<FlowPattern> = commonPatterns {
      match (SQL_WITH) role BlockRole.ALIAS3 action makeCte3()
      anything role (BlockRole.REGULAR defaultAction basicSection())
    }
  }

  private class UnionSection : QuerySection() {
    override fun userElementsLineSetting(): Int = 0

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSpace()
  }

  private var isUnion = false

  override fun whetherToFlatten(node: ASTNode): Boolean {
    val elementType = node.elementType
    // Joins that hold a comma are flattened so their parts become direct children of this query.
    return elementType in nodesToFlatten || elementType == SQL_JOIN_EXPRESSION && node.hasChildNode(SQL_COMMA)
  }

  override fun flowPatterns(): List<FlowPattern> {
    // Both flags must be set before the pattern set is chosen, because the choice below reads
    // isInsert and the wrap settings read isSubQuery.
    handleWhetherIsSubquery()
    handleWhetherIsInsert()
    val dialect = context.dialect

    return if (!isInsert) {
      if (dialect.dbms.isPostgres) {
        postgresQueryPatterns
      }
      else {
        commonPatterns
      }
    }
    else {
      // A value of 1 always puts INTO on its own line and 2 always keeps it with INSERT; any other
      // value follows the source text.
      val separate = when (context.sql.INSERT_INTO_NL) {
        1 -> true
        2 -> false
        else -> detectWhetherIntoSeparated()
      }
      if (separate) insertIntoSeparatedPatterns else insertIntoTogetherPatterns
    }
  }

  private fun handleWhetherIsSubquery() {
    isSubQuery = checkIsSubquery()
  }

  private fun handleWhetherIsInsert() {
    isInsert = run {
      val type = blockNode.firstLeaf().elementType
      type == SQL_INSERT || type == SQL_REPLACE
    }
  }

  private fun detectWhetherIntoSeparated(): Boolean {
    val children = blockNode.children()
    val instruction = children.find { it.elementType == SQL_INSERT_DML_INSTRUCTION || it.elementType == SQL_INTO}
    val insert = children.find { it.elementType == SQL_INSERT}
    // Separated only when both the INSERT keyword and the INTO part exist and a newline lies
    // between them; otherwise they are treated as together.
    return if (instruction != null && insert != null) {
      context.textContains(insert.textRange.endOffset, instruction.startOffset, '\n')
    } else false
  }

  private fun checkIsSubquery(): Boolean {
    // Any enclosing query block, or any code-flow block other than a batch, makes this query a
    // subquery; reaching the root without either means top level.
    var p = parent
    while (p != null) {
      if (p is SqlQueryBlock) return true
      if (p is SqlCodeFlowBlock && p !is SqlBatchBlock) return true
      p = p.parent
    }
    return false
  }

  override fun userWrapSetting(): Int {
    // 1 always wraps, 3 always uses 2, and 2 uses 2 only for subqueries; any other value gives 0.
    return when(context.sql.QUERY_IN_ONE_STRING) {
      1 -> 1
      2 -> if (isSubQuery) 2 else 1
      3 -> 2
      else -> 0
    }
  }

  override fun allowedToCollapse(): Boolean {
    // For values outside 1..3, collapsing is allowed only when the user put no line breaks inside
    // the query.
    return when(context.sql.QUERY_IN_ONE_STRING) {
      1 -> false
      2 -> isSubQuery
      3 -> true
      else -> !hasUserBreaks
    }
  }

  override fun tuneNestedNodesAfterAnalysis() {
    super.tuneNestedNodesAfterAnalysis()
    // Shapes below DECIDE_LATER are left as they are, so nested sections are not forced to follow
    // them.
    if (shape < BlockShape.DECIDE_LATER) return
    for (b in nestedBlocks) {
      if (b is UnionSection) isUnion = true
      if (b is WordAndListSection) {
        // A list section is expanded to this query's shape only when it wraps and either holds
        // more elements than it may keep collapsed or uses elements-line setting 101.
        val toExpand = b.userWrapSetting() == 1 && (
            b.countOfElements > b.userNumberOfElementsToKeepCollapsed() ||
            b.userElementsLineSetting() == 101)
        if (toExpand && b.shape < shape) {
          b.shape = shape
        }
      }
    }
  }

  override fun configureFormattingAttributes() {
    val q = context.sql

    val decidedToWrap = shape == BlockShape.DECIDED_TO_MULTI_ROWS || !allowedToCollapse()
    val w = makeWrap(if (decidedToWrap) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)
    // The first nested block gets no wrap, so the query's leading section never moves to a new
    // line because of this wrap.
    for (b in nestedBlocksIter().skip(1)) b.myWrap = w


    when (q.QUERY_SECTION_1ST_WORD_ALIGN) {
      2 -> {
        val i2 = Indent.getNormalIndent(true)
        for (b in nestedBlocks) {
          if (b is QuerySection && b.whetherSectionToIndent()) b.myIndent = i2
        }
      }
      8 -> {
        // The first-word column is as wide as the longest first word, at least 6. With SELECT (6),
        // FROM (4) and WHERE (5), FROM gets 2 spaces and WHERE gets 1.
        var prefixLength = 6 // minimal width of the first word column
        for (section in nestedBlocks.filterIsInstance<QuerySection>()) {
          if (section.firstWordLength > prefixLength) prefixLength = section.firstWordLength
        }
        for (section in nestedBlocks.filterIsInstance<QuerySection>()) {
          if (section.firstWordLength < prefixLength) section.myIndent = Indent.getSpaceIndent(prefixLength - section.firstWordLength)
        }
      }
    }

    when (q.QUERY_SECTION_1ST_WORD_ALIGN) {
      1 -> {
        val a = makeLeftAlignment()
        for (b in nestedBlocks) b.myAlign = a
      }
      2 -> {
        val a1 = makeLeftAlignment()
        val a2 = makeLeftAlignment()
        for (b in nestedBlocks) b.myAlign = if (b is QuerySection && b.whetherSectionToIndent()) a2 else a1
      }
      8 -> {
        // Kept in a field so the first word of every nested block is right-aligned to one shared
        // column.
        commonFirstWordRightAlign = makeRightAlignment()
        for (b in nestedBlocks) {
          val firstLeafBlock = b.firstLeafBlock
          firstLeafBlock?.myAlign = commonFirstWordRightAlign
        }
      }
    }
  }

  override fun patchFormattingAttributesForChildren() {
    val q = context.sql

    if (isInsert && q.INSERT_MATRIX_ALIGN) {
      // The header is the first INSERT section that lists fields; it may be absent, and it is
      // passed on only when the header setting is on.
      val theHeader = nestedBlocks.filterIsInstance<InsertSection>().firstOrNull { it.countOfFields > 0 }
      // A matrix needs at least two value rows; with fewer, no alignment is done.
      val theMatrix = nestedBlocks.filterIsInstance<ValuesSection>().firstOrNull { it.countOfRows >= 2 }
      if (theMatrix != null) {
        val includeHeader = q.INSERT_MATRIX_INCLUDING_HEADER
        SqlInsertMatrixAligner.alignTheMatrix(
          theHeader.takeIf { includeHeader }, theMatrix,
          q.INSERT_MATRIX_MODE,
          q.INSERT_MATRIX_MIN_WIDENING_THRESHOLD,
          q.INSERT_MATRIX_BREAK_THRESHOLD
        )
      }
    }
  }

  var commonFirstWordRightAlign: Alignment? = null

  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when(block1) {
      is InsertSection -> if (block2 is InsertSection) {
        when(context.sql.INSERT_INTO_NL) {
          1 -> context.makeBreak()
          2 -> context.makeSpace(false)
          else -> context.makeSpace(true)
        }
      }
      else super.decideSpacing(block1, block2)
      else -> super.decideSpacing(block1, block2)
    }
  }

  override fun tailFormed(): Boolean {
    // A query with no nested blocks is never treated as complete.
    val lastBlock = lastNestedSqlBlock ?: return false
    // A trailing SELECT counts as complete only if it can stand alone; a trailing set operator
    // always leaves the query incomplete.
    return if (lastBlock is SelectSection) lastBlock.canBeSelectSectionOnly
    else lastBlock !is UnionSection
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val block1 = blocks.block1
    // The previous block is grown first, so its last nested block is current before the indent is
    // read.
    block1?.grow()
    return when (block1) {
      is QuerySection -> if (block1.tailFormed()) {
        context.currIndentOf(block1, true)
      }
      else block1.getNewLineIndent(AdjacentBlocks(block1.lastNestedSqlBlock, null))
      else -> context.currIndentOf(this)
    }
  }

  override fun getDebugName(): String = super.getDebugName() + if (isSubQuery) "(sub)" else ""

  private class CTE : SqlNodeBlock() {
    companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(matchType(SQL_IDENTIFIER), BlockRole.ALIAS1, { SqlLeafBlock() }),
        SingletonPattern(matchType(SQL_AS), BlockRole.AS, { SqlLeafBlock() }),
        followedBy(
          matchType(SQL_LEFT_PAREN),
          EndIncElementContinuePattern(setOf(SQL_RIGHT_PAREN), emptySet(), BlockRole.BODY, { SqlParenthesizedBlock() })))
    }

    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    /**
     * Roles are counted on the enclosing flow block rather than on the CTE itself.
     */
    override fun countRole(role: BlockRole) {
      (parent as? SqlFlowBlock)?.countRole(role)
    }

    override fun configureFormattingAttributes() {
      innerWrap = makeWrap(WrapType.NORMAL)
      // Only the AS keyword gets the wrap, so a long CTE can break before AS.
      find(nestedBlocks, SQL_AS)?.myWrap = innerWrap
    }
  }


  private class DeleteSection : QuerySection() {
    override fun userElementsLineSetting(): Int = 1
  }
}
