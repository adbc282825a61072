/*
 * Builds IntelliJ formatter blocks for one SQL statement (query, INSERT, UPDATE, DELETE) and
 * decides how its clauses are wrapped, indented, aligned and spaced. SqlQueryBlock flattens clause
 * nodes so that keywords become direct children, then picks a pattern list that cuts them into
 * QuerySection subclasses, one per clause. Each section reads its own code style settings from
 * context.sql and sets wraps, indents and alignments on its nested blocks, which in turn split
 * into table, select, assignment or join elements. State flows between levels: flowPatterns must
 * run first because it sets isSubQuery and isInsert, tuneNestedNodesAfterAnalysis sets isUnion for
 * GroupOrderSection, and the query's configureFormattingAttributes may create
 * commonFirstWordRightAlign for WordAndListSection to reuse. QuerySection.thisQuery climbs the
 * parent chain so that any section, however deeply nested in other sections, can reach these
 * query-level flags.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.children
import com.intellij.sql.firstLeaf
import com.intellij.sql.formatter.SqlFormatterHelper
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.hasChildNode
import com.intellij.sql.isSymbol
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlSelectModifierClause
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlTokens.*
import com.intellij.sql.toInt
import com.intellij.util.containers.JBIterable

/**
 * Top-level block for one statement; its nested blocks are the clause sections produced by the
 * pattern list chosen in flowPatterns, and the flags below are filled during that call and the
 * later analysis passes.
 */
class SqlQueryBlock : SqlNodeBlock() {
  /**
   * Assigned only in flowPatterns; drives QUERY_IN_ONE_STRING mode 2 in userWrapSetting and
   * allowedToCollapse, and adds "(sub)" to the debug name.
   */
  private var isSubQuery = false
  /**
   * True when the statement's first leaf is INSERT or REPLACE; it selects one of the two insert
   * pattern lists and enables INSERT matrix alignment.
   */
  private var isInsert = false

  /**
   * Becomes true once any nested section is a UnionSection; GroupOrderSection reads it through
   * thisQuery to keep an ORDER BY after a union unindented.
   */
  private var isUnion = false

  /**
   * A join expression is flattened only when it holds a comma, as in "FROM a, b", so that each
   * table becomes a separate element of the FROM list; a join without a comma stays one node and
   * is later split by PrimaryTableElement.
   */
  override fun whetherToFlatten(node: ASTNode): Boolean {
    val elementType = node.elementType
    return elementType in nodesToFlatten || elementType == SQL_JOIN_EXPRESSION && node.hasChildNode(SQL_COMMA)
  }

  /**
   * isSubQuery and isInsert are only assigned here, so userWrapSetting, allowedToCollapse and the
   * matrix logic see false until this has run. Non-insert statements get the common list, plus
   * PERFORM for PostgreSQL.
   */
  override fun flowPatterns(): List<FlowPattern> {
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
      // INSERT_INTO_NL 1 forces INTO into its own section and 2 keeps it with INSERT; any other
      // value follows the line break found in the existing text.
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
      // Only the very first leaf counts, so a statement that starts with a WITH clause followed by
      // INSERT is not treated as an insert here.
      val type = blockNode.firstLeaf().elementType
      type == SQL_INSERT || type == SQL_REPLACE
    }
  }

  /**
   * Returns true when the text between the end of the INSERT keyword and the start of the INTO
   * token or insert instruction node contains a line break; e.g. "INSERT\nINTO t" gives true and
   * "INSERT INTO t" gives false. If either node is absent the result is false.
   */
  private fun detectWhetherIntoSeparated(): Boolean {
    val children = blockNode.children()
    val instruction = children.find { it.elementType == SQL_INSERT_DML_INSTRUCTION || it.elementType == SQL_INTO}
    val insert = children.find { it.elementType == SQL_INSERT}
    return if (instruction != null && insert != null) {
      context.textContains(insert.textRange.endOffset, instruction.startOffset, '\n')
    } else false
  }

  /**
   * Walks every ancestor: an enclosing query block, or any code flow block that is not a batch
   * block, makes this a subquery; a statement whose ancestors are only batch blocks or non-flow
   * blocks is top level.
   */
  private fun checkIsSubquery(): Boolean {
    var p: SqlBlock? = parent
    while (p != null) {
      if (p is SqlQueryBlock) return true
      if (p is SqlCodeFlowBlock && p !is SqlBatchBlock) return true
      p = p.parent
    }
    return false
  }

  /**
   * Maps QUERY_IN_ONE_STRING onto the generic wrap setting: 1 gives 1, 2 gives 2 only for
   * subqueries and 1 otherwise, 3 gives 2, and any other value gives 0.
   */
  override fun userWrapSetting(): Int {
    return when(context.sql.QUERY_IN_ONE_STRING) {
      1 -> 1
      2 -> if (isSubQuery) 2 else 1
      3 -> 2
      else -> 0
    }
  }

  /**
   * Mirrors userWrapSetting: mode 1 never collapses, mode 2 collapses only subqueries, mode 3
   * always may, and otherwise collapsing is allowed only when the user wrote no line breaks inside
   * the query.
   */
  override fun allowedToCollapse(): Boolean {
    return when(context.sql.QUERY_IN_ONE_STRING) {
      1 -> false
      2 -> isSubQuery
      3 -> true
      else -> !hasUserBreaks
    }
  }

  /**
   * Pushes the query's shape down to list sections that must expand anyway. For example, a section
   * with wrap setting 1, three elements and a keep-collapsed limit of 1 has 3 > 1, so it is raised
   * to the query's shape if its own shape is lower.
   */
  override fun tuneNestedNodesAfterAnalysis() {
    super.tuneNestedNodesAfterAnalysis()
    // Relies on the ordering of BlockShape values: shapes below DECIDE_LATER skip the propagation,
    // and isUnion then also stays false.
    if (shape < BlockShape.DECIDE_LATER) return
    for (b in nestedBlocks) {
      if (b is UnionSection) isUnion = true
      if (b is WordAndListSection) {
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

    // Every section after the first shares one wrap; ALWAYS puts each on its own line, while
    // CHOP_DOWN_IF_LONG breaks all of them only if the query does not fit. The first section is
    // skipped so it stays where the statement starts.
    val decidedToWrap = shape == BlockShape.DECIDED_TO_MULTI_ROWS || !allowedToCollapse()
    val w = makeWrap(if (decidedToWrap) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)
    for (b in nestedBlocksIter().skip(1)) b.myWrap = w

    // Mode 2 indents sections that ask for it relative to the query; mode 8 pads shorter first
    // words with spaces so all first words end in one column. Example: prefixLength starts at 6,
    // SELECT (6) stays, FROM (4) gets 2 spaces and WHERE (5) gets 1; a longer first word raises
    // prefixLength for all.
    when (q.QUERY_SECTION_1ST_WORD_ALIGN) {
      2 -> {
        val i2 = Indent.getNormalIndent(true)
        for (b in nestedBlocks) {
          if (b is QuerySection && b.whetherSectionToIndent()) b.myIndent = i2
        }
      }
      8 -> {
        var prefixLength = 6 // minimal width of the first word column
        for (section in nestedBlocks.filterIsInstance<QuerySection>()) {
          if (section.firstWordLength > prefixLength) prefixLength = section.firstWordLength
        }
        for (section in nestedBlocks.filterIsInstance<QuerySection>()) {
          if (section.firstWordLength < prefixLength) section.myIndent = Indent.getSpaceIndent(prefixLength - section.firstWordLength)
        }
      }
    }

    // Mode 1 aligns all sections on one left edge, mode 2 uses separate left alignments for
    // indented and non-indented sections, and mode 8 right-aligns the first leaf of each section
    // and stores that alignment for WordAndListSection to reuse with comma-first delimiters.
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
        commonFirstWordRightAlign = makeRightAlignment()
        for (b in nestedBlocks) {
          val firstLeafBlock = b.firstLeafBlock
          firstLeafBlock?.myAlign = commonFirstWordRightAlign
        }
      }
    }
  }

  /**
   * Matrix alignment needs an insert statement, INSERT_MATRIX_ALIGN and a VALUES section with at
   * least two rows; the header is the first insert section owning a column list, passed only when
   * INSERT_MATRIX_INCLUDING_HEADER is set.
   */
  override fun patchFormattingAttributesForChildren() {
    val q = context.sql

    if (isInsert && q.INSERT_MATRIX_ALIGN) {
      val theHeader = nestedBlocks.filterIsInstance<InsertSection>().firstOrNull { it.countOfFields > 0 }
      val theMatrix = nestedBlocks.filterIsInstance<ValuesSection>().firstOrNull { it.countOfRows >= 2 }
      if (theMatrix != null) {
        val includeHeader = q.INSERT_MATRIX_INCLUDING_HEADER
        alignTheMatrix(
          theHeader.takeIf { includeHeader }, theMatrix,
          q.INSERT_MATRIX_MODE,
          q.INSERT_MATRIX_MIN_WIDENING_THRESHOLD,
          q.INSERT_MATRIX_BREAK_THRESHOLD
        )
      }
    }
  }

  /**
   * Sections get no default indent from the query; any indent they receive comes from
   * configureFormattingAttributes.
   */
  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  /**
   * Only the gap between two adjacent insert sections (INSERT and a separated INTO) is handled
   * here: setting 1 forces a line break, 2 gives a space dropping line breaks, anything else gives
   * a space that keeps existing breaks; all other pairs use the inherited rule.
   */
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

  /**
   * Tells whether the statement is complete for new-line indentation: an empty query is not, a
   * trailing SELECT section defers to canBeSelectSectionOnly, and a trailing union section is not
   * because another query must follow.
   */
  override fun tailFormed(): Boolean {
    val lastBlock = lastNestedSqlBlock ?: return false
    return if (lastBlock is SelectSection) lastBlock.canBeSelectSectionOnly()
    else lastBlock !is UnionSection
  }

  /**
   * Computes the indent after Enter following block1. grow() is called before its nested blocks
   * are read; a complete section returns its current indent, an incomplete one recurses into its
   * last nested block, and a non-section block gets the query's own indent.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val block1 = blocks.block1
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

  /**
   * Block for one named query in a WITH clause, "name AS (query)": the identifier, the AS keyword
   * and a parenthesized body ending at the closing parenthesis.
   */
  class CTE : SqlNodeBlock() {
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
     * Role counts are passed up to the enclosing flow block, so the WITH section's element and
     * delimiter counters also see roles reported through this block.
     */
    override fun countRole(role: BlockRole) {
      (parent as? SqlFlowBlock)?.countRole(role)
    }

    /**
     * Only the AS keyword receives a wrap, so a long definition may break before AS but nowhere
     * else by this block's choice.
     */
    override fun configureFormattingAttributes() {
      innerWrap = makeWrap(WrapType.NORMAL)
      nestedBlocks.find(SQL_AS)?.myWrap = innerWrap
    }
  }

  /**
   * DELETE uses a fixed elements line setting of 1 instead of a code style value.
   */
  private class DeleteSection : QuerySection() {
    override fun userElementsLineSetting(): Int = 1
  }

  companion object {
    /**
     * Composite nodes whose children are lifted into the query's flow, so clause keywords such as
     * SELECT, FROM or WHERE appear as direct tokens for the section patterns to match.
     */
    private val nodesToFlatten: Set<IElementType> = setOf(
      SqlCompositeElementTypes.SQL_INSERT_DML_INSTRUCTION, SqlCompositeElementTypes.SQL_UPDATE_DML_INSTRUCTION,
      SqlCompositeElementTypes.SQL_DELETE_DML_INSTRUCTION, SqlCompositeElementTypes.SQL_DML_INSTRUCTION,
      SqlCompositeElementTypes.SQL_VALUES_EXPRESSION,
      SqlCompositeElementTypes.SQL_SET_CLAUSE,

      SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION,
      SqlCompositeElementTypes.SQL_WITH_CLAUSE,

      SqlCompositeElementTypes.SQL_SELECT_CLAUSE, SqlCompositeElementTypes.SQL_SELECT_INTO_CLAUSE, SqlCompositeElementTypes.SQL_SELECT_INTO_NEW_TABLE_CLAUSE,

      SqlCompositeElementTypes.SQL_TABLE_EXPRESSION, SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST,
      SqlCompositeElementTypes.SQL_REFERENCE_LIST, SqlCompositeElementTypes.SQL_FROM_CLAUSE,

      SqlCompositeElementTypes.SQL_WHERE_CLAUSE, SqlCompositeElementTypes.SQL_HIERARCHICAL_QUERY_CLAUSE, SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE,
      SqlCompositeElementTypes.SQL_HAVING_CLAUSE, SqlCompositeElementTypes.SQL_QUALIFY_CLAUSE,

      SqlCompositeElementTypes.SQL_UNION_EXPRESSION, SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE, SqlCompositeElementTypes.SQL_OFFSET_CLAUSE,
      SqlCompositeElementTypes.SQL_LIMIT_CLAUSE,
      SqlCompositeElementTypes.SQL_CONFLICT_ACTION_CLAUSE,
      SqlCompositeElementTypes.SQL_CLAUSE)

    /**
     * Tokens and composite types that start a new section; each StartUntilPattern in
     * commonPatterns ends its section at the next node matching this set, unless a reduced set is
     * passed.
     */
    private val sectionMarkers: Set<IElementType> = setOf(
      SqlTokens.SQL_INSERT, SqlTokens.SQL_REPLACE,
      SqlTokens.SQL_INTO, SqlTokens.SQL_ON,
      SqlTokens.SQL_UPDATE, SqlTokens.SQL_DELETE,
      SqlTokens.SQL_SET, SqlTokens.SQL_VALUES,

      SqlTokens.SQL_WITH,

      SqlTokens.SQL_SELECT,
      SqlTokens.SQL_FROM,
      SqlTokens.SQL_WHERE, SqlTokens.SQL_START, SqlTokens.SQL_CONNECT,
      SqlTokens.SQL_GROUP, SqlTokens.SQL_HAVING, SqlTokens.SQL_QUALIFY,

      SqlTokens.SQL_UNION, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_MINUS, SqlTokens.SQL_EXCEPT,

      SqlTokens.SQL_ORDER, SqlTokens.SQL_OPTION,

      SqlCompositeElementTypes.SQL_RETURNING_CLAUSE,
      SqlTokens.SQL_OFFSET,
      SqlCompositeElementTypes.SQL_OFFSET_CLAUSE,
      SqlTokens.SQL_LIMIT,
      SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_OFFSET_CLAUSE,
      SqlCompositeElementTypes.SQL_WINDOW_CLAUSE,
      SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE
    )

    /**
     * Words that make up a join phrase; PrimaryTableElement splits its nodes at runs of these
     * words, and the dialect helper can add its own.
     */
    private val tableJoinWords: Set<IElementType> = setOf(
      SqlTokens.SQL_NATURAL,
      SqlTokens.SQL_LEFT,
      SqlTokens.SQL_RIGHT,
      SqlTokens.SQL_FULL,
      SqlTokens.SQL_INNER,
      SqlTokens.SQL_OUTER,
      SqlTokens.SQL_CROSS,
      SqlTokens.SQL_LOOP,
      SqlTokens.SQL_HASH,
      SqlTokens.SQL_MERGE,
      SqlTokens.SQL_REMOTE, SqlTokens.SQL_LOOP, SqlTokens.SQL_REDUCE, SqlTokens.SQL_REPLICATE,
      SqlTokens.SQL_REDISTRIBUTE,
      SqlTokens.SQL_ARRAY,
      SqlTokens.SQL_APPLY,

      SqlTokens.SQL_JOIN,
      SqlTokens.SQL_LATERAL
    )

    /**
     * Both sets list the set operators; the glued set also holds ALL, so "UNION ALL" forms one
     * UnionSection instead of leaving ALL as a separate block.
     */
    private val unionStartWords: Set<IElementType> = setOf(SqlTokens.SQL_UNION, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_MINUS, SqlTokens.SQL_EXCEPT)
    private val unionGluedWords: Set<IElementType> = setOf(SqlTokens.SQL_UNION, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_MINUS, SqlTokens.SQL_EXCEPT, SqlTokens.SQL_ALL)

    // Do not leave OFFSET & LIMIT in case of "ORDER BY ... LIMIT ... OFFSET ..."
    private val limitStopMarker: Set<IElementType> = sectionMarkers - setOf(SqlTokens.SQL_OFFSET, SqlTokens.SQL_LIMIT)

    /**
     * Each StartUntilPattern opens a section at its keyword and closes it at the next section
     * marker. The ON section leaves ON, UPDATE and SET out of its stop set, so "ON DUPLICATE KEY
     * UPDATE ... SET ..." stays in one OnSection; the START section leaves WITH out, so "START
     * WITH" is not cut in two. Collapsed RETURNING clauses are told apart by the text of their
     * first leaf.
     */
    private val commonPatterns: List<FlowPattern> = listOf(
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_INTO), matchType(sectionMarkers)) { InsertSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_ON), matchType(sectionMarkers - setOf(SqlTokens.SQL_ON, SqlTokens.SQL_UPDATE, SqlTokens.SQL_SET))) { OnSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_UPDATE), matchType(sectionMarkers)) { UpdateSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_DELETE), matchType(sectionMarkers)) { DeleteSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_SET), matchType(sectionMarkers)) { SetSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_VALUES), matchType(sectionMarkers)) { ValuesSection() },

      StartUntilPattern(null, null, matchType(SqlTokens.SQL_WITH), matchType(sectionMarkers)) { WithSection() },

      StartUntilPattern(null, null, matchType(SqlTokens.SQL_SELECT), matchType(sectionMarkers)) { SelectSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_FROM), matchType(sectionMarkers)) { FromSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_WHERE, SqlTokens.SQL_HAVING, SqlTokens.SQL_CONNECT, SqlTokens.SQL_QUALIFY), matchType(sectionMarkers)) { WhereSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_START), matchType(sectionMarkers - SqlTokens.SQL_WITH)) { WhereSection() },
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_GROUP, SqlTokens.SQL_ORDER), matchType(sectionMarkers)) { GroupOrderSection() },

      // Use separate grouping for LIMIT clause. For "untilStop" use list of all tokens except "LIMIT" and "OFFSET".
      // So "ORDER BY ... LIMIT ... OFFSET ..." would be properly grouped.
      StartUntilPattern(null, null, matchType(SqlTokens.SQL_OFFSET, SqlTokens.SQL_LIMIT), matchType(limitStopMarker)) { LimitSection() },

      SimplePattern(null, null, matchType(unionStartWords), matchType(unionGluedWords), false, BlockRole.NOTHING) { UnionSection() },

      StartUntilPattern(null, null, matchType(SqlTokens.SQL_OPTION), matchType(sectionMarkers)) { UnknownSection() },

      // move collapsed node as a single block

      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_OFFSET_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_OFFSET_CLAUSE)) { LimitSection() },
      SingletonExpandPattern(matchTypeWhen(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, "first leaf is RETURNING") { it.firstLeafIsReturning() }) { ReturningSection() },
      SingletonExpandPattern(matchTypeWhen(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, "first leaf is OUTPUT") { it.firstLeafIsOutput() }) { OutputSection() },
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE)) { UnknownSection() },
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE)) { UnknownSection() },
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_WINDOW_CLAUSE)) { WindowSection() }
    )

    /**
     * INSERT runs until any marker other than INTO, so "INSERT INTO t (a) VALUES (1)" gives one
     * InsertSection for "INSERT INTO t (a)" followed by a ValuesSection.
     */
    private val insertIntoTogetherPatterns: List<FlowPattern> = commonPatterns + listOf(StartUntilPattern(null, null, matchType(SqlTokens.SQL_INSERT, SqlTokens.SQL_REPLACE), matchType(sectionMarkers - SqlTokens.SQL_INTO)) { InsertSection() })
    /**
     * INSERT stops at INTO here, so INTO opens a second InsertSection through the common INTO
     * pattern and decideSpacing handles the gap between the two.
     */
    private val insertIntoSeparatedPatterns: List<FlowPattern> = commonPatterns + listOf(StartUntilPattern(null, null, matchType(SqlTokens.SQL_INSERT, SqlTokens.SQL_REPLACE), matchType(sectionMarkers)) { InsertSection() })

    /**
     * In PostgreSQL a PERFORM statement is laid out as a SELECT section.
     */
    private val postgresQueryPatterns: List<FlowPattern> = commonPatterns + listOf(StartUntilPattern(null, null, matchType(SqlTokens.SQL_PERFORM), matchType(sectionMarkers)) { SelectSection() })
  }

  /**
   * FROM clause: each table-like node becomes a PrimaryTableElement, separated by commas, and the
   * section reads the FROM_* code style settings.
   */
  internal class FromSection : WordAndListSection() {
    private companion object {
      /**
       * Node types that count as one table entry of the FROM list, including join expressions,
       * which PrimaryTableElement later splits into tables and join phrases.
       */
      private val elementTypes = setOf<SqlCompositeElementType>(
        SqlCompositeElementTypes.SQL_TABLE_REFERENCE,
        SqlCompositeElementTypes.SQL_AS_EXPRESSION,
        SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION,
        SqlCompositeElementTypes.SQL_EXPLICIT_TABLE_EXPRESSION,
        SqlCompositeElementTypes.SQL_JOIN_EXPRESSION,
        SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION
      )

      private val patterns: List<FlowPattern> = commonPatterns + listOf<FlowPattern>(
        SingletonPattern(1, null, matchType(elementTypes), BlockRole.ELEMENT) { PrimaryTableElement() }
      )
    }

    /**
     * Set during tuneNestedNodesAfterAnalysis when any table element contains at least one join
     * phrase.
     */
    var hasJoins = false

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun whetherSectionToIndent(): Boolean = true

    override fun userElementsLineSetting(): Int {
      var userSetting = context.sql.FROM_EL_LINE
      // -1 means the general query setting applies
      if (userSetting == -1) { userSetting = context.sql.QUERY_EL_LINE }
      return userSetting
    }

    override fun userWrapSetting(): Int = context.sql.FROM_EL_WRAP

    override fun userCommaSetting(): Int = context.sql.FROM_EL_COMMA

    /**
     * A FROM list with more than one element and any join is forced to multiple rows; e.g. "FROM a
     * JOIN b ON x, c" has two elements and a join, so it becomes DECIDED_TO_MULTI_ROWS.
     */
    override fun tuneNestedNodesAfterAnalysis() {
      super.tuneNestedNodesAfterAnalysis()

      for (e in JBIterable.from(nestedBlocks).filter(PrimaryTableElement::class.java)) {
        hasJoins = hasJoins || e.countOfJoins > 0
      }
      if (countOfElements > 1 && hasJoins) {
        shape = BlockShape.DECIDED_TO_MULTI_ROWS
      }
    }

    /**
     * With FROM_ONLY_JOIN_INDENT enabled (above -1), a FROM holding a single table and no comma
     * skips element alignment, leaving the joins free to use their own indent.
     */
    override fun toAlignElements(): Boolean {
      if (context.sql.FROM_ONLY_JOIN_INDENT > -1 && this.countOfElements + this.countOfDelimiters <= 1) {
        return false
      }
      return super.toAlignElements()
    }

    /**
     * Walks FROM elements, then their primary table elements, then the secondary table elements
     * inside them, and gives every AS keyword one alignment and every trailing alias another, so
     * aliases line up across all tables and joins of the clause.
     */
    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()

      if (context.sql.FROM_ALIGN_ALIASES) {
        val alignA = makeLeftAlignmentBS()
        val alignB = makeLeftAlignmentBS()
        val primaryParts = JBIterable.from(nestedBlocks.filter(BlockRole.ELEMENT))
          .filter(PrimaryTableElement::class.java)
          .flatten { x -> x.nestedBlocks }
        for (blk in JBIterable.from(primaryParts.filter(BlockRole.ELEMENT))
          .filter(SecondaryTableElement::class.java)
          .flatten { x -> x.nestedBlocks }) {
          if (blk.role === BlockRole.AS) blk.myAlign = alignA
          if (blk.role === BlockRole.ALIAS2) blk.myAlign = alignB
        }
      }
    }

    /**
     * Expands when there are at least two tables and either a join is present or the wrap setting
     * is 1.
     */
    override fun userRequiresExpand(): Boolean {
      return this.countOfElements >= 2 && (hasJoins || userWrapSetting() == 1)
    }
  }

  /**
   * GROUP BY and ORDER BY clause: each expression is one element, ASC and DESC become amendments.
   */
  internal class GroupOrderSection : WordAndListSection() {
    private companion object {
      private val patterns: List<FlowPattern> = commonPatterns + listOf<FlowPattern>(
        SingletonPattern(1, null, matchElementClass<SqlExpression>(), BlockRole.ELEMENT) { SqlNodeBlock() }
      )
    }

    override fun flowPatterns(): List<FlowPattern> = patterns

    /**
     * Depends on isUnion having been set by the query's tuneNestedNodesAfterAnalysis; only a
     * section whose first node is ORDER is affected, GROUP BY is still indented.
     */
    override fun whetherSectionToIndent(): Boolean {
      // ORDER BY following a union is not indented
      if (thisQuery.isUnion) {
        val node = nestedNodes.firstOrNull()
        if (node?.elementType === SqlTokens.SQL_ORDER) {
          return false
        }
      }
      return true
    }

    /**
     * ASC and DESC get the AMENDMENT role so patchFormattingAttributesForChildren can tabify them
     * into one column when ORDER_ALIGN_ASC_DESC is on.
     */
    override fun determineRole(node: ASTNode): BlockRole {
      val elementType = node.elementType
      return if (elementType == SqlTokens.SQL_ASC || elementType == SqlTokens.SQL_DESC) BlockRole.AMENDMENT
      else super.determineRole(node)
    }

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.ORDER_ALIGN_ASC_DESC) {
        tabify(BlockRole.AMENDMENT)
      }
    }

    override fun userElementsLineSetting(): Int {
      var userSetting = context.sql.ORDER_EL_LINE
      if (userSetting == -1) { userSetting = context.sql.QUERY_EL_LINE }
      return userSetting
    }

    override fun userWrapSetting(): Int = context.sql.ORDER_EL_WRAP

    override fun userCommaSetting(): Int = context.sql.ORDER_EL_COMMA
  }

  /**
   * INSERT or INTO part of an insert statement: the target table, an optional parenthesized column
   * list and an optional hint.
   */
  class InsertSection : QuerySection() {
    private companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE), BlockRole.ALIAS1) { SqlNodeBlock() },
        followedBy(matchType(SqlTokens.SQL_LEFT_PAREN),
                   EndIncElementContinuePattern(setOf(SqlTokens.SQL_RIGHT_PAREN), emptySet()) { SqlCortegeLikeParenthesizedListBlock() }),
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_HINT_CLAUSE), BlockRole.NOTHING) { SqlNodeBlock() }
      )
    }

    /**
     * Captured in considerBlock; if several cortege lists appear, the last one seen is kept.
     */
    var fieldsBlock: SqlCortegeLikeParenthesizedListBlock? = null

    /**
     * Column entries of the captured list, or an empty iterable when the insert has no column
     * list.
     */
    val fields: JBIterable<SqlBlock>
      get() = fieldsBlock?.nestedBlocks?.let { it.filter(BlockRole.ELEMENT) } ?: JBIterable.empty()

    /**
     * Zero when there is no column list; the query uses this to choose the matrix header.
     */
    val countOfFields: Int
      get() = fieldsBlock?.countOfElements ?: 0

    /**
     * -1 falls back to the general QUERY_EL_LINE setting.
     */
    override fun userElementsLineSetting(): Int {
      var userSetting = context.sql.INSERT_TABLE_EL_LINE
      if (userSetting == -1) { userSetting = context.sql.QUERY_EL_LINE }
      return userSetting
    }

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun considerBlock(block: SqlBlock) {
      if (block is SqlCortegeLikeParenthesizedListBlock) {
        fieldsBlock = block
      }
    }

    /**
     * Only a section starting with INTO is indented; the INSERT or REPLACE section keeps the
     * query's indent.
     */
    override fun whetherSectionToIndent(): Boolean = firstWord === SqlTokens.SQL_INTO

    override fun configureFormattingAttributes() {
      nestedBlocks.find(BlockRole.ALIAS1)?.let {
        it.myWrap = when (userElementsLineSetting()) {
          1 -> Wrap.createWrap(WrapType.NONE, false)
          101 -> makeWrap(WrapType.ALWAYS, true)
          else -> null
        }
      }
    }
  }

  private class JoinPhrase : SqlPhraseBlock()

  /**
   * The upsert tail of an insert, such as "ON DUPLICATE KEY UPDATE" or "ON CONFLICT ... DO UPDATE
   * SET": keyword runs are gathered into phrases, and a SET clause becomes one node block.
   */
  internal class OnSection : QuerySection() {

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun userElementsLineSetting(): Int = 1

    private companion object {
      val patterns: List<FlowPattern> = listOf(
        followedBy(matchType(SqlTokens.SQL_ON),
                   ElementTypeSetContinuePattern(setOf(SqlTokens.SQL_DUPLICATE, SqlTokens.SQL_KEY, SqlTokens.SQL_CONFLICT, SqlTokens.SQL_CONSTRAINT)) { SqlPhraseBlock() }),
        followedBy(matchType(SqlTokens.SQL_DO),
                   ElementTypeSetContinuePattern(setOf(SqlTokens.SQL_UPDATE)) { SqlPhraseBlock() }),
        followedBy(matchType(SqlTokens.SQL_UPDATE),
                   EndExcElementContinuePattern(emptySet(), setOf(SqlTokens.SQL_ON), BlockRole.NOTHING) { SqlPhraseBlock() }),
        followedBy(matchType(SqlTokens.SQL_SET),
                   EndExcElementContinuePattern(emptySet(), setOf(SqlTokens.SQL_ON), BlockRole.NOTHING) { SqlPhraseBlock() }),
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_SET_CLAUSE), BlockRole.NOTHING) { SqlNodeBlock() }
      )
    }
  }

  /**
   * Join condition node: the leading ON or USING keyword is the prefix, everything else has no
   * role.
   */
  internal class JoinCondition : SqlNodeBlock() {
    override fun determineRole(node: ASTNode): BlockRole {
      val t = node.elementType
      return if (t === SqlTokens.SQL_ON || t === SqlTokens.SQL_USING) BlockRole.PREFIX else BlockRole.NOTHING
    }

    /**
     * First prefix block seen; later prefixes do not replace it.
     */
    var keyBlock: SqlBlock? = null

    override fun considerBlock(block: SqlBlock) {
      if (block.role === BlockRole.PREFIX && keyBlock == null) {
        keyBlock = block
      }
    }

    /**
     * Nothing is changed when there is no ON or USING. FROM_PLACE_ON 10, 11 and 12 give no, normal
     * and continuation indent, other values none; wrap and alignment of the keyword are cleared.
     */
    override fun configureFormattingAttributes() {
      if (keyBlock == null) return

      val indent = when (context.sql.FROM_PLACE_ON) {
        10 -> NONE_INDENT
        11 -> NORMAL_INDENT
        12 -> CONTINUATION_INDENT
        else -> NONE_INDENT
      }

      val kw = keyBlock!!
      kw.myWrap = null
      kw.myIndent = indent
      kw.myAlign = null
    }
  }

  internal class LateralFunctionCall : SqlRangeBlock()
  internal class LimitSection : OneLineSection()

  /**
   * Base of all clause sections; records the first word and its length for section alignment in
   * the query and for comma placement in list sections.
   */
  abstract class QuerySection : SqlRangeBlock() {
    /**
     * prefixSize counts the words of the leading keyword phrase and prefixLength its width; both
     * are filled by WordAndListSection.analyseOriginalCodeStyle.
     */
    internal var prefixSize = 0
    internal var prefixLength = 0
    internal var firstWord: IElementType? = null
    internal var firstWordLength = 0

    /**
     * Climbs through nested sections to the owning query; any other parent throws
     * IllegalStateException, so a section must only be created inside a query or another section.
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

    /**
     * Records the type and text length of the first node; WordAndListSection overwrites these
     * later from its prefix block, so a two-word prefix like "GROUP BY" keeps only the first
     * word's length.
     */
    override fun adjustNestedNodes() {
      super.adjustNestedNodes()

      nestedNodes.firstOrNull()?.let {
        firstWord = it.elementType
        firstWordLength = it.textLength
      }
    }

    open fun whetherSectionToIndent() = false

    abstract override fun userElementsLineSetting(): Int

    /**
     * Expansion is required only when the elements line setting is 101 or the wrap setting is 1,
     * and the query is not allowed to collapse.
     */
    override fun userRequiresExpand() =
      (userElementsLineSetting() == 101 || userWrapSetting() == 1) && !thisQuery.allowedToCollapse()
  }

  /**
   * Section laid out on one line: it never asks to expand, is indented, drops user line breaks,
   * and joins all blocks except comments and error blocks, which keep the inherited spacing.
   */
  internal open class OneLineSection : QuerySection() {
    override fun userElementsLineSetting() = 1
    override fun userRequiresExpand() = false
    override fun whetherSectionToIndent() = true
    override fun preserveUserLineBreaks() = false

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return when {
        isPreserved(block1) -> super.decideSpacing(block1, block2)
        isPreserved(block2) -> super.decideSpacing(block1, block2)
        else -> context.makeSafeSpacing(false)
      }
    }

    private fun isPreserved(b: SqlBlock) = b is SqlCommentBlock || b is SqlErrorNodeBlock || b is SqlErrorNodeBlock
  }

  /**
   * OUTPUT clause: an optional keyword prefix followed by column references, formatted with the
   * SET_* list settings.
   */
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

  /**
   * Parenthesized join in FROM: opening and closing parentheses around tables, joins and join
   * conditions, with the inner spacing taken from SUBQUERY_PAR_SPACE_INSIDE.
   */
  internal class ParenthesizedJoinTableExpression : SqlRangeBlock() {
    private var openingBlock: SqlSymbol? = null
    private var closingBlock: SqlSymbol? = null

    override fun flowPatterns(): List<FlowPattern> = patterns

    /**
     * Keeps the first parenthesis symbol for each of the PREFIX and SUFFIX roles so decideSpacing
     * can recognise them.
     */
    override fun considerBlock(block: SqlBlock) {
      when (block.role) {
        BlockRole.PREFIX -> if (openingBlock == null && block is SqlSymbol) openingBlock = block
        BlockRole.SUFFIX -> if (closingBlock == null && block is SqlSymbol) closingBlock = block
        else -> {}
      }
    }

    /**
     * The space right after the opening parenthesis and right before the closing one follows
     * SUBQUERY_PAR_SPACE_INSIDE; all other gaps use the inherited rule.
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

  /**
   * Condition element; it reports an egyptian layout when its first or last nested block is a
   * parenthesized subquery, or a binary expression whose first or last operand is one, checked
   * recursively.
   */
  class PredicateElement : SqlRangeBlock(), SectionElement {
    override fun isEgyptian(): Boolean {
      // 2 is the egyptian subquery layout
      if (context.sql.SUBQUERY_CONTENT != 2) return false

      val b1 = nestedBlocks.firstOrNull()
      val b2 = nestedBlocks.lastOrNull()

      if (blockIsEgyptian(b1)) return true
      if (b1 !== b2 && blockIsEgyptian(b2)) return true

      return false
    }

    /**
     * Recursion descends only through binary expressions, at both ends, so "a = (SELECT ...)"
     * matches through its right operand.
     */
    private fun blockIsEgyptian(b: SqlBlock?): Boolean {
      if (b == null) return false
      return b is SqlParenthesizedSubqueryBlock ||
             b is SqlBinaryExpressionBlock && (blockIsEgyptian(b.firstNestedSqlBlock) || blockIsEgyptian(b.lastNestedSqlBlock))
    }
  }

  /**
   * One FROM entry split into table parts (SecondaryTableElement, role ELEMENT) and join phrases
   * (JoinPhrase, role DELIMITER); countOfJoins counts the phrases and drives wrapping and
   * indentation of joins.
   */
  private class PrimaryTableElement : SqlNodeBlock(), SectionElement {
    var countOfJoins = 0
    /**
     * Created in configureFormattingAttributes when QUERY_ALIGN_ELEMENTS is on and joins are not
     * unindented; SecondaryTableElement reuses it for ON clauses when FROM_PLACE_ON is 10.
     */
    var joinAlign: Alignment? = null

    val parentSection: FromSection?
      get() = parent as? FromSection

    /**
     * FROM_WRAP_JOIN_1 forces a break before the first join whenever there is at least one;
     * FROM_WRAP_JOIN_2 does the same for later joins once there are at least two.
     */
    val forceWrap1: Boolean
      get() = context.sql.FROM_WRAP_JOIN_1 && countOfJoins >= 1

    val forceWrap2: Boolean
      get() = context.sql.FROM_WRAP_JOIN_2 && countOfJoins >= 2

    /**
     * A parenthesized query or join stays one child instead of being opened into its tokens.
     */
    override fun listTheChildren(): List<ASTNode> {
      return when (blockNode.elementType) {
        // parenthesized expressions are kept as a single child
        SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION, SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION -> listOf(blockNode)
        else -> super.listTheChildren()
      }
    }

    override fun whetherToFlatten(node: ASTNode) = node.elementType == SqlCompositeElementTypes.SQL_JOIN_EXPRESSION

    // Splits the nodes into table elements separated by join phrases.
    override fun produceNestedBlocks(nodes: List<ASTNode>) {
      val dialectHelper = context.dialectHelper
      val n = nodes.size

      var p = 0
      while (p < n) {
        // Each pass finds the next run of join words at or after p; the nodes before it become a
        // table element and the run a join phrase. With t1 LEFT JOIN t2 ON..., the first pass adds
        // t1 and "LEFT JOIN", the second adds t2 with its condition and stops.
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
     * Only join phrases are counted, and roles are not passed up, so the FROM section counts this
     * whole entry as one element.
     */
    override fun countRole(role: BlockRole) {
      if (role === BlockRole.DELIMITER) {
        countOfJoins += 1
      }
    }

    /**
     * Table parts get no indent when FROM_EL_LINE, or QUERY_EL_LINE when that is -1, equals 1.
     */
    override fun defaultChildIndent(block: SqlBlock): Indent {
      if (block.role === BlockRole.ELEMENT) {
        val elementsLine = if (context.sql.FROM_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.FROM_EL_LINE
        if (elementsLine == 1) {
          return NONE_INDENT
        }
      }

      return super.defaultChildIndent(block)
    }

    /**
     * Entries without joins keep their defaults. When both force flags agree, all joins share one
     * wrap; otherwise the first join gets its own. Example: only FROM_WRAP_JOIN_2 set with two
     * joins gives NORMAL for the first and ALWAYS for the second; with one join both flags are
     * false and one CHOP_DOWN_IF_LONG wrap is shared.
     */
    override fun configureFormattingAttributes() {
      if (countOfJoins == 0) return

      val s = context.sql

      var w1: Wrap?
      var w2: Wrap?
      val f1 = forceWrap1
      val f2 = forceWrap2

      if (f1 == f2) {
        val ww = makeWrap(if (f1) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)!!
        w1 = ww
        w2 = ww
      } else {
        w1 = makeWrap(if (f1) WrapType.ALWAYS else WrapType.NORMAL)!!
        w2 = makeWrap(if (f2) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)!!
      }

      // Joins are unindented only when FROM_ONLY_JOIN_INDENT is enabled and the FROM clause has
      // exactly one entry; then 1 gives a normal indent and 2 none, otherwise FROM_INDENT_JOIN
      // decides between a relative normal indent and a relative zero indent.
      val unindentJoins = s.FROM_ONLY_JOIN_INDENT > -1 && parentSection?.countOfElements == 1

      val i: Indent = if (unindentJoins && s.FROM_ONLY_JOIN_INDENT == 1) {
        NORMAL_INDENT
      } else if (unindentJoins && s.FROM_ONLY_JOIN_INDENT == 2) {
        NONE_INDENT
      } else if (s.FROM_INDENT_JOIN)
        Indent.getNormalIndent(true)
      else
        Indent.getSpaceIndent(0, true)

      joinAlign = if (s.QUERY_ALIGN_ELEMENTS && !unindentJoins) makeLeftAlignment() else null
      val joinWords = nestedBlocks.filter(BlockRole.DELIMITER)
      for ((index, jw) in joinWords.withIndex()) {
        if (index == 0) jw.myWrap = w1
        if (index >= 1) jw.myWrap = w2
        jw.myIndent = i
        jw.myAlign = joinAlign
      }

      // Tables after the first join align with each other; the first table keeps its place after
      // FROM.
      if (s.FROM_ALIGN_JOIN_TABLES) {
        val a2 = makeLeftAlignmentBS()
        for (r in nestedBlocks.filter(BlockRole.ELEMENT).skip(1)) {
          r.myAlign = a2
        }
      }
    }

    override fun userRequiresExpand(): Boolean {
      return forceWrap1 || forceWrap2
    }

    /**
     * Egyptian only when the first or last table part has a parenthesized subquery body and
     * SUBQUERY_CONTENT is 2.
     */
    override fun isEgyptian(): Boolean {
      // 2 is the egyptian subquery layout
      if (context.sql.SUBQUERY_CONTENT != 2) return false

      val b1 = nestedBlocks.firstOrNull()
      val b2 = nestedBlocks.lastOrNull()

      if (b1 is SecondaryTableElement && b1.isEgyptian) return true
      if (b2 is SecondaryTableElement && b2.isEgyptian) return true

      return false
    }

    companion object {

      /**
       * The dialect helper may be null, in which case only the common join words are recognised.
       */
      private fun isJoinWord(dialectHelper: SqlFormatterHelper?, elementType: IElementType): Boolean {
        return tableJoinWords.contains(elementType) || dialectHelper != null && dialectHelper.specificTableJoinWords.contains(elementType)
      }
    }
  }

  /**
   * RETURNING clause on one line; a nested INTO gets no indent, and every gap uses
   * makeSafeSpacing(true) instead of OneLineSection's rule.
   */
  private class ReturningSection : OneLineSection() {
    private var theIntoBlock: SqlBlock? = null

    override fun considerBlock(block: SqlBlock) {
      // Only the first block whose primary type is INTO is kept.
      if (block.primaryElementType() === SqlTokens.SQL_INTO && theIntoBlock == null) {
        theIntoBlock = block
      }
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()
      theIntoBlock?.myIndent = NONE_INDENT
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return context.makeSafeSpacing(true)
    }
  }

  /**
   * One table inside a FROM entry: body, optional AS and alias, and ON or USING conditions;
   * special forms such as LATERAL calls, delimited tokens and parenthesized joins are matched by
   * the patterns below.
   */
  private class SecondaryTableElement : SqlRangeBlock() {
    private companion object {
      val patterns = listOf<FlowPattern>(
        followedBy(
          matchType(SqlTokens.SQL_LEFT_PAREN),
          EndIncElementContinuePattern(setOf(SqlTokens.SQL_RIGHT_PAREN), setOf(), FlowPattern.parenEndAction())),

        SimplePattern(null, null, matchType(SqlTokens.SQL_LATERAL),
                      matchType(SqlCompositeElementTypes.SQL_FUNCTION_CALL),
                      true, BlockRole.NOTHING, FlowPattern.lateralAction()),
        StartStopPattern(null, null, matchTypeName("BQ_DELIMITED_TOKEN_START"), matchTypeName("BQ_DELIMITED_TOKEN_END"),
                         BlockRole.NOTHING, FlowPattern.delimitedAction()),

        SingletonPattern(null, null, matchType(SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE, SqlCompositeElementTypes.SQL_USING_CLAUSE), BlockRole.AMENDMENT, FlowPattern.joinAmendmentAction()),

        SingletonExpandPattern(null, null, matchTypeWhen(SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION, "empty") { n -> SecondaryTableElement.emptyPar(n) }, BlockRole.NOTHING, FlowPattern.emptyExpandAction()),
        SingletonExpandPattern(null, null, matchTypeWhen(SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION, "not empty") { n -> SecondaryTableElement.notEmptyPar(n) }, BlockRole.NOTHING, FlowPattern.notEmptyExpandAction())
      )

      // A parenthesized join counts as empty when it holds only parentheses, whitespace, comments or errors.
      private fun emptyPar(node: ASTNode): Boolean {
        var c = node.firstChildNode
        while (c != null) {
          val t = c.elementType
          val nothing = t === SqlTokens.SQL_LEFT_PAREN ||
                        t === SqlTokens.SQL_RIGHT_PAREN ||
                        SqlTokens.WS_OR_COMMENTS.contains(t) ||
                        c is PsiErrorElement
          if (!nothing) return false

          c = c.treeNext
        }

        return true
      }

      private fun notEmptyPar(node: ASTNode): Boolean {
        return !emptyPar(node)
      }
    }

    /**
     * body is the last block seen with the BODY role; hasCondition becomes true once any ON or
     * USING amendment appears.
     */
    var body: SqlBlock? = null
    var hasCondition = false

    /**
     * AS expressions and table procedure calls are opened so their body, AS and alias become
     * direct children and get the roles from determineRole.
     */
    override fun adjustNestedNodes() {
      flattenNestedNodes { node ->
        val elementType = node.elementType
        elementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION ||
          elementType === SqlCompositeElementTypes.SQL_TABLE_PROCEDURE_CALL_EXPRESSION
      }
    }

    protected override fun flowPatterns(): List<FlowPattern> {
      return SecondaryTableElement.patterns
    }

    /**
     * AS, identifier aliases, conditions and periods get fixed roles; anything the base class
     * leaves as NOTHING or ELEMENT is treated as the table body.
     */
    override fun determineRole(node: ASTNode): BlockRole {
      var r: BlockRole

      val elementType = node.elementType
      if (elementType == SqlTokens.SQL_AS) {
        r = BlockRole.AS
      }
      else if (elementType == SqlCompositeElementTypes.SQL_IDENTIFIER) {
        r = BlockRole.ALIAS2
      }
      else if (elementType == SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE ||
               elementType == SqlCompositeElementTypes.SQL_USING_CLAUSE) {
        r = BlockRole.AMENDMENT
      }
      else if (elementType == SqlTokens.SQL_PERIOD) {
        r = BlockRole.NOTHING
      }
      else {
        r = super.determineRole(node)
        if (r === BlockRole.NOTHING || r === BlockRole.ELEMENT) {
          r = BlockRole.BODY
        }
      }

      return r
    }

    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)

      val role = block.role
      when (role) {
        BlockRole.BODY -> {
          body = block
        }
        BlockRole.AMENDMENT -> {
          hasCondition = true
        }
        else -> {}
      }
    }

    /**
     * Every ON or USING clause gets a wrap from FROM_WRAP_ON. FROM_PLACE_ON 10, 11 and 12 give a
     * normal indent only when FROM_ONLY_JOIN_INDENT is 1, 20 and 21 give relative zero and normal
     * indents, and other values keep this block's own indent; only mode 10 aligns with the join
     * words.
     */
    override fun configureFormattingAttributes() {
      val s = context.sql

      val amendments = nestedBlocks.filter(BlockRole.AMENDMENT)
      for (amendment in amendments) {
        amendment.myWrap = makeWrap(if (s.FROM_WRAP_ON) WrapType.ALWAYS else WrapType.NORMAL)
        val indent = when (s.FROM_PLACE_ON) {
          10 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          11 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          12 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          20 -> Indent.getSpaceIndent(0, true)
          21 -> Indent.getNormalIndent(true)
          else -> myIndent
        }
        amendment.myIndent = indent
        val alignment = if (s.FROM_PLACE_ON == 10) {
          val element = parent as? PrimaryTableElement
          element?.joinAlign
        }
        else null
        amendment.myAlign = alignment
      }
    }

    override fun userRequiresExpand(): Boolean {
      return hasCondition && context.sql.FROM_WRAP_ON
    }

    /**
     * An alias right after the body or AS gets a space and loses any user line break, so the alias
     * stays on the table's line.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val r1 = block1.role
      val r2 = block2.role
      if (r2 == BlockRole.ALIAS2 && (r1 == BlockRole.BODY || r1 === BlockRole.AS)) {
        return context.makeSpace(keepLB = false)
      }

      return super.decideSpacing(block1, block2)
    }

    internal val isEgyptian: Boolean
      get() = body is SqlParenthesizedSubqueryBlock && context.sql.SUBQUERY_CONTENT == 2
  }

  /**
   * One item of a SELECT list: an expression body, optional AS and alias, or an "alias =
   * expression" form; roles recorded here feed alias alignment in SelectSection.
   */
  class SelectElement : SqlRangeBlock(), SectionElement {
    internal var essence: SqlBlock? = null

    internal var isAsterisk: Boolean = false

    protected override fun flowPatterns(): List<FlowPattern> {
      return SelectElement.patterns
    }

    /**
     * Every expression node is wrapped in a SelectElementEssence with the BODY role; other nodes
     * use the default block.
     */
    override fun makeBlock(node: ASTNode): SqlBlock {
      if (node is SqlExpression) {
        val sb = SelectElementEssence()
        sb.setup(this, node)
        return sb.withRole(BlockRole.BODY)
      }

      return super.makeBlock(node)
    }

    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)
      if (block is SelectElementEssence) {
        essence = block
        isAsterisk = isAsterisk || block.isAsterisk
      }
      else if (block is SqlAliasBlock) {
        // An alias seen before the expression body is the leading form (ALIAS1, as in "name =
        // expr"); one seen after it is the trailing form (ALIAS2).
        block.role = if (essence == null) BlockRole.ALIAS1 else BlockRole.ALIAS2
      }
    }

    /**
     * Role counts go to the enclosing flow block, so commas matched inside an element still count
     * for the SELECT section.
     */
    override fun countRole(role: BlockRole) {
      val flowParent = parent as? SqlFlowBlock
      flowParent?.countRole(role)
    }

    override val debugNameSuffix: String?
      get() = if (isAsterisk) "*" else null

    /**
     * Egyptian only when the body is a parenthesized query and SUBQUERY_CONTENT is 2; an element
     * without a body gives false.
     */
    override fun isEgyptian(): Boolean {
        val t = if (essence != null) essence!!.primaryElementType() else null
        return t == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION && context.sql.SUBQUERY_CONTENT == 2
      }

    private companion object {
      val patterns = listOf<FlowPattern>(
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_IDENTIFIER), BlockRole.NOTHING,
                         FlowPattern.identifierAction()),
        SingletonPattern(matchType(SqlTokens.SQL_OP_EQ), BlockRole.EQ, FlowPattern.equalAction()),
        SingletonPattern(matchType(SqlTokens.SQL_AS), BlockRole.AS, FlowPattern.asAction()),

        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE), BlockRole.BODY,
                         FlowPattern.columnReferenceAction()),
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE), BlockRole.BODY,
                         FlowPattern.shortColumnReferenceAction()),

        SingletonPattern(matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER,
                         FlowPattern.commaAction())

      )
    }
  }

  /**
   * Wrapper for the expression of a select item; an asterisk lists no children, so it is not split
   * further.
   */
  internal class SelectElementEssence : SqlNodeBlock() {
    internal val isAsterisk: Boolean
      get() = blockNode.isSymbol('*')

    protected override fun listTheChildren(): List<ASTNode> {
      return if (isAsterisk) listOf<ASTNode>() else listOf<ASTNode>(blockNode)
    }
  }

  class SelectModifier : SqlNodeBlock()

  /**
   * SELECT clause: optional modifiers such as DISTINCT or TOP, then the select items, with extra
   * rules for a leading asterisk and alias alignment.
   */
  private class SelectSection : WordAndListSection() {

    private var firstIsAsterisk = false

    /**
     * The first list keeps modifiers like DISTINCT and TOP inside the prefix phrase; the second
     * makes them a separate element so they can be put on their own line. The second is used only
     * when the elements line setting is not 101 and SELECT_NEW_LINE_AFTER_ALL_DISTINCT is on.
     */
    override fun flowPatterns(): List<FlowPattern> {
      return if (userElementsLineSetting() == 101 || !context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT) patterns1 else patterns2
    }

    override fun produceNestedBlocks() {
      super.produceNestedBlocks()

      // The first element is grown early so its isAsterisk flag is known before wrapping is
      // decided.
      val b1e = nestedBlocks.filter(BlockRole.ELEMENT).first()
      if (b1e is SelectElement) {
        b1e.grow()
        firstIsAsterisk = b1e.isAsterisk
      }
    }

    override fun determineWrapFirstElement() = !keepFirstAsteriskInline() && super.determineWrapFirstElement()

    /**
     * A leading asterisk stays on the SELECT line unless SELECT_ASTERISK_REGULAR asks to treat it
     * like any other item.
     */
    private fun keepFirstAsteriskInline() = firstIsAsterisk && !context.sql.SELECT_ASTERISK_REGULAR

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      val sql = context.sql
      // Alias alignment is skipped when SELECT_EL_WRAP is 3; leading aliases and their equal signs
      // align first, bodies align only when both alias forms are present, then AS and trailing
      // aliases.
      if (sql.SELECT_ALIGN_AS && sql.SELECT_EL_WRAP != 3) {
        var hasAliases1 = false
        var hasAliases2 = false

        nestedBlocks.filter(BlockRole.ELEMENT).filter(SqlFlowBlock::class.java).forEach {
          hasAliases1 = hasAliases1 || it.nestedBlocks.filter(BlockRole.ALIAS1).isNotEmpty()
          hasAliases2 = hasAliases2 || it.nestedBlocks.filter(BlockRole.ALIAS2).isNotEmpty()
        }

        if (hasAliases1) {
          if (!sql.QUERY_ALIGN_ELEMENTS) tabifyInner(BlockRole.ELEMENT, BlockRole.ALIAS1)
          tabifyInner(BlockRole.ELEMENT, BlockRole.EQ)
        }

        if (hasAliases1 && hasAliases2) tabifyInner(BlockRole.ELEMENT, BlockRole.BODY)

        if (hasAliases2) {
          tabifyInner(BlockRole.ELEMENT, BlockRole.AS)
          tabifyInner(BlockRole.ELEMENT, BlockRole.ALIAS2)
        }

        // a block loses its own alignment when its first nested block is aligned already
        nestedBlocks.forEach { b ->
          if (b.myAlign != null && !b.isLeaf) b.firstNestedSqlBlock?.let { inn ->
            if (inn.myAlign != null) {
              b.myAlign = null
            }
          }
        }
      }
    }

    /**
     * Expansion needs SELECT_EL_WRAP 1, more items than SELECT_KEEP_N_ITEMS_IN_LINE, and either a
     * non-collapsible query or a minimal length at or above the context threshold.
     */
    override fun userRequiresExpand() =
      (!thisQuery.allowedToCollapse() || minLength >= context.lengthThresholdMin) &&
      context.sql.SELECT_EL_WRAP == 1 && countOfElements > context.sql.SELECT_KEEP_N_ITEMS_IN_LINE

    /**
     * The larger of SELECT_KEEP_N_ITEMS_IN_LINE and a floor: 1 normally, and with setting 101 1
     * only for a leading asterisk. Example: setting 101, keep 0, "SELECT *, a" gives max(0, 1) =
     * 1.
     */
    override fun userNumberOfElementsToKeepCollapsed() =
      Integer.max(context.sql.SELECT_KEEP_N_ITEMS_IN_LINE.toInt(), if (userElementsLineSetting() == 101)
        firstIsAsterisk.toInt()
      else 1)

    override fun userElementsLineSetting() =
      if (context.sql.SELECT_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.SELECT_EL_LINE

    override fun userWrapSetting() = context.sql.SELECT_EL_WRAP

    override fun userCommaSetting() = context.sql.SELECT_EL_COMMA

    /**
     * After a separated prefix a line break is forced only in multi-row shape with
     * SELECT_NEW_LINE_AFTER_ALL_DISTINCT; modifier amendments get a space or a break.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
      block1 is SelectSeparatedPrefix -> if (context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT && shape == BlockShape.DECIDED_TO_MULTI_ROWS) context.makeBreak() else context.makeSpace()
      block2.role == BlockRole.AMENDMENT -> context.makeSafeSpaceOrBreak()
      else -> super.decideSpacing(block1, block2)
    }

    /**
     * Always true, so a query ending in a SELECT section counts as complete for new-line
     * indentation.
     */
    internal fun canBeSelectSectionOnly() = true

    private companion object {

      val patterns1phrases: List<TypePattern> = listOf(
        // select select_modifiers
        TypePattern(0, 1, matchType(SqlTokens.SQL_SELECT, SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlCompositeElementTypes.SQL_TOP_CLAUSE),
                    BlockRole.PREFIX, SqlQueryBlockSelectSectionCompanionPatterns1phrasesClosure)
      )

      val patterns2phrases: List<TypePattern> = listOf(
        // select wrapped select_modifiers
        TypePattern(0, 1, matchType(SqlTokens.SQL_SELECT), BlockRole.PREFIX, SqlQueryBlockSelectSectionCompanionPatterns2phrasesClosure),
        TypePattern(1, 1, matchType(SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlCompositeElementTypes.SQL_TOP_CLAUSE),
                    BlockRole.ELEMENT, SqlQueryBlockSelectSectionCompanionPatterns2phrasesClosure2)
      )

      val commonPatterns: List<FlowPattern> = listOf<FlowPattern>(
        SingletonPattern(null, null, matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure),
        SingletonExpandPattern(1, 2, matchType(SqlCompositeElementTypes.SQL_AS_EXPRESSION), BlockRole.ELEMENT, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure2),
        SingletonPattern(1, 2, matchElementClass(SqlExpression::class.java), BlockRole.ELEMENT, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure3),
        SingletonPattern(2, 1, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure4),
        SingletonPattern(1, 1, matchType(SqlTokens.SQL_COMMA), BlockRole.DELIMITER, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure5),
        SingletonPattern(2, 3, matchElementClass(SqlSelectModifierClause::class.java), BlockRole.AMENDMENT, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure6),
        SingletonPattern(3, 3, matchElementClass(SqlSelectModifierClause::class.java), BlockRole.AMENDMENT, SqlQueryBlockSelectSectionCompanionCommonPatternsClosure7)
      )

      val patterns1: List<FlowPattern> = patterns1phrases + commonPatterns

      val patterns2: List<FlowPattern> = patterns2phrases + commonPatterns
    }
  }

  /**
   * UNION, INTERSECT, MINUS or EXCEPT with an optional ALL; all words inside are joined by a
   * single space.
   */
  private class UnionSection : QuerySection() {

    override fun userElementsLineSetting() = 0

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSpace()
  }

  private class UpdateSection : QuerySection() {

    override fun userElementsLineSetting() = 1
  }

  /**
   * Used for OPTION and for collapsed clauses without a specific section; indented, with elements
   * line setting 0.
   */
  private class UnknownSection : QuerySection() {

    override fun whetherSectionToIndent() = true

    override fun userElementsLineSetting() = 0
  }

  /**
   * Prefix phrase for SELECT patterns; every gap inside uses makeSafeSpacing(false).
   */
  class SelectSeparatedPrefix : SqlRangeBlock() {

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing = context.makeSafeSpacing(false)
  }

  /**
   * Parenthesized list used for the INSERT column list and VALUES rows; every entry without a role
   * becomes an element, so the query's matrix alignment can count and address fields.
   */
  class SqlCortegeLikeParenthesizedListBlock : SqlParenthesizedListBlock() {

    val fields: JBIterable<SqlBlock>
      get() = nestedBlocks.filter(BlockRole.ELEMENT)

    val countOfFields: Int
      get() = countOfElements

    override fun determineRole(node: ASTNode) =
      super.determineRole(node).let { r ->
        when (r) {
          BlockRole.NOTHING -> BlockRole.ELEMENT
          else -> r
        }
      }

    override fun userOpeningSetting(): Int {
      return context.sql.INSERT_OPENING
    }

    override fun userContentSetting(): Int {
      return context.sql.INSERT_CONTENT
    }

    override fun userClosingSetting(): Int {
      return context.sql.INSERT_CLOSING
    }

    override fun userWrapSetting(): Int {
      return context.sql.INSERT_EL_WRAP
    }

    /**
     * -1 falls back to QUERY_EL_COMMA.
     */
    override fun userDelimiterSetting() = context.sql.INSERT_EL_COMMA.let { if (it == -1) context.sql.QUERY_EL_COMMA else it }

    override fun userSpaceWithinParentheses() = context.sql.INSERT_SPACE_WITHIN_PARENTHESES

    /**
     * With matrix alignment, the gap after a comma before an element is a space without kept line
     * breaks, so rows keep one row per line for the column alignment.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return when {
        block2.role === BlockRole.ELEMENT && block1.role === BlockRole.DELIMITER && context.sql.INSERT_MATRIX_ALIGN -> context.makeSpace(false)
        else -> super.decideSpacing(block1, block2)
      }
    }
  }

  class SetAssignment : SqlNodeBlock()

  /**
   * SET clause of UPDATE or upsert: assignments are elements separated by commas, and equal signs
   * are aligned when SET_ALIGN_EQUAL_SIGN is on.
   */
  private class SetSection : WordAndListSection() {

    override fun flowPatterns() = patterns

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.SET_ALIGN_EQUAL_SIGN) {
        tabifyInner(BlockRole.ELEMENT, BlockRole.EQ)
      }
    }

    override fun userElementsLineSetting() = if (context.sql.SET_EL_LINE == -1) context.sql.QUERY_EL_LINE else context.sql.SET_EL_LINE

    override fun userWrapSetting() = context.sql.SET_EL_WRAP

    override fun userCommaSetting() = context.sql.SET_EL_COMMA

    private companion object {
      /**
       * Lets a prefix row such as "ON DUPLICATE KEY UPDATE" be taken as the section's leading
       * words.
       */
      private val additionalPrefixWords = setOf(SqlTokens.SQL_ON, SqlTokens.SQL_DUPLICATE, SqlTokens.SQL_KEY, SqlTokens.SQL_UPDATE)

      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf<FlowPattern>(
        RowPattern(0, 1, listOf(matchAnyKeyword(), matchType(additionalPrefixWords)), BlockRole.PREFIX, SqlQueryBlockSetSectionCompanionPatternsClosure),
        SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_SET_ASSIGNMENT), BlockRole.ELEMENT, SqlQueryBlockSetSectionCompanionPatternsClosure2)
      )
    }
  }

  /**
   * VALUES clause whose elements are parenthesized rows; the row count feeds the query's matrix
   * alignment.
   */
  class ValuesSection : WordAndListSection() {
    internal val rows: JBIterable<SqlCortegeLikeParenthesizedListBlock>
      get() = JBIterable.from<SqlBlock>(nestedBlocks)
        .filter(SqlCortegeLikeParenthesizedListBlock::class.java)

    internal val countOfRows: Int
      get() = countOfElements

    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun whetherSectionToIndent(): Boolean {
      return true
    }

    /**
     * With INSERT_COLLAPSE_MULTI_ROW_VALUES, the keep-collapsed limit grows with the maximum line
     * length: e.g. lengthThresholdMax 120 gives (120 - 7) / 4 = 28 rows.
     */
    override fun userNumberOfElementsToKeepCollapsed(): Int {
      return if (context.sql.INSERT_COLLAPSE_MULTI_ROW_VALUES)
        (context.lengthThresholdMax - 7) / 4
      else
        1
    }

    override fun userElementsLineSetting(): Int {
      val setting = context.sql.INSERT_VALUES_EL_LINE
      return if (setting == -1) context.sql.QUERY_EL_LINE else setting
    }

    /**
     * Up to the keep-collapsed limit the wrap setting is 2, more rows give 1, which requests
     * expansion when the query may not collapse.
     */
    override fun userWrapSetting(): Int {
      return if (countOfElements <= userNumberOfElementsToKeepCollapsed())
        2
      else
        1
    }

    /**
     * When INSERT_CLOSING is 3 or more and INSERT_OPENING is 1 the comma place is 4, which makes
     * WordAndListSection skip its element and delimiter wrap setup.
     */
    override fun userCommaSetting(): Int {
      return if (context.sql.INSERT_CLOSING >= 3 &&
        context.sql.INSERT_OPENING == 1
      ) 4 else context.sql.INSERT_EL_COMMA
    }

    /**
     * A VALUES list ending in a comma, the bare keyword or an error is incomplete, so Enter after
     * it indents into the section.
     */
    override fun tailFormed(): Boolean {
      val lastBlock = lastNestedSqlBlock ?: return false
      return when (lastBlock.role) {
        BlockRole.DELIMITER, BlockRole.PREFIX, BlockRole.ERROR -> false
        else -> true
      }
    }

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonExpandPattern(
          1, null, matchType(
            SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION
          ),
          BlockRole.ELEMENT, SqlQueryBlockValuesSectionCompanionPatternsClosure
        )
      )
    }
  }

  /**
   * WHERE, HAVING, CONNECT, QUALIFY or START WITH: the conditions joined by the primary AND or OR
   * operator become the elements, and that operator plays the role of the comma.
   */
  private class WhereSection : WordAndListSection() {
    /**
     * Starts as NO and is replaced in determinePrimaryDelimiter when a binary expression with AND
     * or OR is found.
     */
    override var delimiterType: SqlTokenType = SqlTokens.SQL_NO

    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun whetherSectionToIndent(): Boolean {
      return true
    }

    /**
     * Width of the operator used for comma-first indents: OR 2, AND 3, anything else 1. With
     * "WHERE" (5) and AND, delimiters get 5 - 3 = 2 spaces, so AND ends in the same column as
     * WHERE.
     */
    override val delimiterLength: Int get() {
      val delimiterType = delimiterType
      return if (delimiterType == SqlTokens.SQL_OR) 2 else if (delimiterType == SqlTokens.SQL_AND) 3 else 1
    }

    /**
     * The delimiter must be known before flattening; only binary expressions that contain that
     * operator are opened, so "a = 1 AND b = 2 AND c = 3" yields three elements with AND
     * delimiters, while a nested OR stays inside one element.
     */
    override fun adjustNestedNodes() {
      super.adjustNestedNodes()
      determinePrimaryDelimiter()
      if (delimiterType !== SqlTokens.SQL_NO) {
        flattenNestedNodes { node: ASTNode ->
          SqlCompositeElementTypes.SQL_BINARY_EXPRESSION
            .contains(node.elementType) &&
            node.hasChildNode(delimiterType)
        }
      }
    }

    // the first OR/AND found in the first binary expression becomes the delimiter
    private fun determinePrimaryDelimiter() {
      val firstExpr = JBIterable.from(nestedNodes)
        .find { node: ASTNode ->
          SqlCompositeElementTypes.SQL_BINARY_EXPRESSION
            .contains(node.elementType)
        }
      if (firstExpr == null) {
        return
      }
      for (node in firstExpr.children()) {
        val type = node.elementType
        if (type === SqlTokens.SQL_OR || type === SqlTokens.SQL_AND) {
          // Only the first AND or OR child of the first binary expression is used, even if later
          // expressions use the other operator.
          delimiterType = type as SqlTokenType
          return
        }
      }
    }

    override fun userElementsLineSetting(): Int {
      val setting = context.sql.WHERE_EL_LINE
      return if (setting == -1) context.sql.QUERY_EL_LINE else setting
    }

    override fun userWrapSetting(): Int {
      return context.sql.WHERE_EL_WRAP
    }

    /**
     * The place of AND and OR is taken from WHERE_EL_BOUND rather than a comma setting.
     */
    override fun userCommaSetting(): Int {
      return context.sql.WHERE_EL_BOUND
    }

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(
          1, null, matchElementClass(
            SqlExpression::class.java
          ),
          BlockRole.ELEMENT,
          SqlQueryBlockWhereSectionCompanionPatternsClosure
        ),
        SingletonPattern(
          1,
          null,
          matchType(
            SqlTokens.SQL_OR,
            SqlTokens.SQL_AND
          ),
          BlockRole.DELIMITER,
          SqlQueryBlockWhereSectionCompanionPatternsClosure2
        )
      )
    }
  }

  /**
   * One WINDOW definition, "name AS (spec)": the window reference, AS, and a parenthesized body.
   */
  class WindowEntry : SqlNodeBlock(), SectionElement {
    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    private companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(
          0, 1, matchType(
            SqlCompositeElementTypes.SQL_WINDOW_REFERENCE
          ),
          BlockRole.ALIAS1, SqlQueryBlockWindowEntryCompanionPatternsClosure
        ),
        SingletonPattern(
          1, 2,
          matchType(
            SqlTokens.SQL_AS
          ),
          BlockRole.AS, SqlQueryBlockWindowEntryCompanionPatternsClosure2
        ),
        StartStopPattern(
          2, null,
          matchType(SqlTokens.SQL_LEFT_PAREN),
          matchType(
            SqlTokens.SQL_RIGHT_PAREN
          ),
          BlockRole.BODY, SqlQueryBlockWindowEntryCompanionPatternsClosure3
        ),
        UntilPattern(
          2, null, matchType(
            SqlTokens.SQL_LEFT_PAREN
          ), true, BlockRole.NOTHING, SqlQueryBlockWindowEntryCompanionPatternsClosure4
        )
      )
    }
  }

  /**
   * WINDOW clause: each generic definition is an element; elements line setting -1 and delimiter
   * setting 0 are fixed.
   */
  private class WindowSection : WordAndListSection() {
    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun userElementsLineSetting(): Int {
      return -1
    }

    override fun userDelimiterSetting(): Int {
      return 0
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()
      val nestedBlocks = nestedBlocks
    }

    private companion object {
      val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(
          1, null, matchType(
            SqlCompositeElementTypes.SQL_GENERIC_DEFINITION
          ),
          BlockRole.ELEMENT, SqlQueryBlockWindowSectionCompanionPatternsClosure
        )
      )
    }
  }

  /**
   * WITH clause: each named query is an element; AS keywords and subquery bodies can be aligned
   * across all named queries.
   */
  private class WithSection : WordAndListSection() {
    override fun flowPatterns(): List<FlowPattern> {
      return patterns
    }

    override fun analyseOriginalCodeStyle() {
      super.analyseOriginalCodeStyle()
      // Two or more named queries with WITH_EL_WRAP 1 are always laid out on multiple rows.
      if (countOfElements >= 2 && context.sql.WITH_EL_WRAP == 1) {
        shape = BlockShape.DECIDED_TO_MULTI_ROWS
      }
    }

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      if (context.sql.WITH_ALIGN_AS) {
        tabifyInner(BlockRole.ELEMENT, BlockRole.AS)
      }
      val s = context.sql
      // Inner queries align when SUBQUERY_CONTENT is 2 or more and closing parentheses when
      // SUBQUERY_CLOSING is 2 or more; this needs two named queries and QUERY_ALIGN_ELEMENTS.
      val toAlignInnerQueries = s.SUBQUERY_CONTENT >= 2
      val toAlignClosingParen = s.SUBQUERY_CLOSING >= 2
      if (countOfElements >= 2 &&
        (toAlignInnerQueries || toAlignClosingParen) &&
        s.QUERY_ALIGN_ELEMENTS
      ) {
        val innerQueriesAlignment = if (toAlignInnerQueries) makeLeftAlignment() else null
        var closingParenAlignment = if (toAlignClosingParen) makeLeftAlignment() else null
        if (toAlignInnerQueries && toAlignClosingParen &&
          s.SUBQUERY_CLOSING == 6
        ) {
          // closing parentheses share the alignment of the inner queries
          closingParenAlignment = innerQueriesAlignment
        }
        // For each named query, the body and closing parenthesis of its parenthesized subquery
        // receive the shared alignments, so all bodies and all closing parentheses line up across
        // the clause.
        JBIterable.from(nestedBlocks)
          .filter(CTE::class.java)
          .forEach { c ->
            JBIterable.from(c.nestedBlocks)
              .filter(SqlParenthesizedSubqueryBlock::class.java)
              .forEach { pb ->
                for (block in pb.nestedBlocks) {
                  if (block.role == BlockRole.BODY) {
                    block.myAlign = innerQueriesAlignment
                  }
                  else if (block.role == BlockRole.SUFFIX) {
                    block.myAlign = closingParenAlignment
                  }
                }
              }
          }
      }
    }

    override fun userElementsLineSetting(): Int {
      val setting = context.sql.WITH_EL_LINE
      return if (setting == -1) context.sql.QUERY_EL_LINE else setting
    }

    override fun userWrapSetting(): Int {
      return context.sql.WITH_EL_WRAP
    }

    override fun userCommaSetting(): Int {
      return context.sql.WITH_EL_COMMA
    }

    private companion object {
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(
          1, null, matchType(
            SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION
          ),
          BlockRole.ELEMENT, SqlQueryBlockWithSectionCompanionPatternsClosure
        )
      )
    }
  }

  /**
   * Created only by the query's configureFormattingAttributes in first-word mode 8; list sections
   * with a one-word prefix and comma-first layout reuse it, and create their own right alignment
   * when it is null.
   */
  var commonFirstWordRightAlign: Alignment? = null

  /**
   * Implemented by list elements that can take the egyptian subquery layout;
   * WordAndListSection.decideSpacing asks it to avoid breaking around such elements.
   */
  interface SectionElement {
    fun isEgyptian(): Boolean = false
  }

  // Counts the elements of a query list and sets up its wrapping, indents, alignment and spacing.
  abstract class WordAndListSection : QuerySection() {
    /**
     * Last block seen with the PREFIX role; the counters below grow as blocks are considered and
     * are read during analysis and configuration.
     */
    var prefix: SqlBlock? = null
    var countOfElements = 0
    var countOfDelimiters = 0
    var countOfLineComments = 0
    var countOfAmendments = 0
    /**
     * 0 means no delimiters, 1 comma first, 2 comma last; 4, used by ValuesSection, skips the wrap
     * setup.
     */
    @SqlCodeStyleConst.CommaPlusMagicValues
    protected var commaPlace = 0

    protected companion object {
      /**
       * Shared by all list sections: line comments, a two-word prefix ending in BY or WITH such as
       * "GROUP BY" or "START WITH", a one-keyword prefix, and commas as delimiters.
       */
      val commonPatterns: List<FlowPattern> = listOf<FlowPattern>(
        SingletonPattern(
          null, null,
          matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT,
          SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure
        ),
        RowPattern(
          0, 1, listOf(
            matchAnyKeyword(),
            matchType(
              SqlTokens.SQL_BY,
              SqlTokens.SQL_WITH
            )
          ),
          BlockRole.PREFIX, SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure2
        ),
        SingletonPattern(
          0, 1,
          matchAnyKeyword(),
          BlockRole.PREFIX,
          SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure3
        ),
        SingletonPattern(
          1, null, matchType(SqlTokens.SQL_COMMA),
          BlockRole.DELIMITER, SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure4
        )
      )
    }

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

    protected abstract override fun flowPatterns(): List<FlowPattern>?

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

    /**
     * Takes the prefix's width and first word, from itself or its first nested word. The comma
     * place comes from the section setting; -1 falls back to QUERY_EL_COMMA, 0 is detected from
     * the text, and a remaining -1 or 0 becomes 2 (comma last).
     */
    override fun analyseOriginalCodeStyle() {
      super.analyseOriginalCodeStyle()
      val p = prefix
      if (p != null) {
        p.analyze()
        prefixLength = p.minLength
        if (p is SqlSingleNodeBlock) {
          prefixSize = 1
          firstWord = p.primaryElementType()
          firstWordLength = prefixLength
        }
        else {
          val pBlocks = p.nestedBlocks
          prefixSize = pBlocks.size
          val firstWordBlock = pBlocks.firstOrNull()
          firstWord = if (firstWordBlock != null) firstWordBlock.primaryElementType() else null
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
        if (commaPlace == -1 || commaPlace == 0) {
          commaPlace = 2
        }
      }
      else {
        commaPlace = 0
      }
      val wrapSetting = userWrapSetting()
      // A list of two or more elements already broken by the user keeps multiple rows when line
      // breaks are kept and the wrap setting is 0, 1 or 3.
      if (shape <= BlockShape.DECIDE_LATER && countOfElements >= 2 && (wrapSetting == 0 || wrapSetting == 3 || wrapSetting == 1) && context.klb && hasUserBreaks) shape = BlockShape.DECIDED_TO_MULTI_ROWS
    }

    /**
     * In DECIDE_LATER, wrap settings 1 and 2 chop down and 3 wraps normally; other values wrap
     * only above the keep-collapsed count, e.g. 1 element with limit 1 gets no wrap and 3 get
     * NORMAL. Multi-row shape gives ALWAYS for 1 and 2, otherwise NORMAL.
     */
    override fun configureFormattingAttributes() {
      val s = context.sql
      var firstIsAllOrDistinct = false
      val wrapFirst = determineWrapFirstElement()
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
        val amendmentWrap1 = if (countOfAmendments >= 1) Wrap.createWrap(WrapType.NORMAL, true)
        else null
        val amendmentWrap2 = if (countOfAmendments >= 2) Wrap.createWrap(WrapType.CHOP_DOWN_IF_LONG, true)
        else null
        var usedWrap1 = false
        var k = 0
        for (b in nestedBlocks) {
          when (b.role) {
            BlockRole.ELEMENT -> {
              // The first element wraps only when wrapFirst is set; with comma last the later
              // elements carry the wrap, with comma first the delimiters do. The element after ALL
              // or DISTINCT always gets the wrap when SELECT_NEW_LINE_AFTER_ALL_DISTINCT is on.
              when (++k) {
                1 -> {
                  b.myWrap = if (wrapFirst) w else dontWrap
                  if (b.primaryElementType() == SqlCompositeElementTypes.SQL_SELECT_OPTION) {
                    firstIsAllOrDistinct = true
                  }
                }
                2 -> if (firstIsAllOrDistinct && context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT) {
                  b.myWrap = w
                }
                else {
                  b.myWrap = if (commaLast) w else dontWrap
                }
                else -> b.myWrap = if (commaLast) w else dontWrap
              }
            }
            BlockRole.DELIMITER -> {
              b.myWrap = if (comma1st) w else dontWrap
            }
            // Amendments are indented; the first gets a NORMAL wrap and all later ones share a
            // CHOP_DOWN_IF_LONG wrap.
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
            val iD = if (indentSize >= 2) Indent.getSpaceIndent(indentSize - 2, s.QUERY_TRUE_INDENT)
            else NONE_INDENT
            nestedBlocks.find(BlockRole.ELEMENT)?.myIndent = iE
            for (sqlBlock in nestedBlocks.filter(BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              sqlBlock.myIndent = iD
            }
          }
          else {
            for (sqlBlock in nestedBlocks.filter(BlockRole.ELEMENT)) {
              sqlBlock.myIndent = NORMAL_INDENT_ETC
            }
            for (sqlBlock in nestedBlocks.filter(BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              sqlBlock.myIndent = NORMAL_INDENT
            }
          }
        }
        else {
          val indent = if (userElementsLineSetting() == 1)
            Indent.getSpaceIndent(prefixLength - delimiterLength, true)
          else Indent.getNormalIndent(true)
          for (sqlBlock in nestedBlocks.filter(BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
            sqlBlock.myIndent = indent
          }
        }
      }
      else {
        // Comma-last or no delimiters: elements and line comments get a normal indent, made
        // relative only when QUERY_TRUE_INDENT is set and there is more than one element or
        // delimiter; delimiters get a continuation indent.
        val elementIndent = Indent.getNormalIndent(s.QUERY_TRUE_INDENT && countOfElements + countOfDelimiters > 1)
        for (sqlBlock in nestedBlocks.filter(BlockRole.ELEMENT, BlockRole.LINE_COMMENT)) {
          sqlBlock.myIndent = elementIndent
        }
        val delimiterIndent = Indent.getContinuationIndent()
        for (sqlBlock in nestedBlocks.filter(BlockRole.DELIMITER)) {
          sqlBlock.myIndent = delimiterIndent
        }
      }
      if (toAlignElements()) {
        if (comma1st) {
          // When elements start on a new line, delimiters right-align with each other and elements
          // left-align after them.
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
            // With a one-word prefix, the prefix and delimiters share the query's first-word right
            // alignment so commas line up under the end of section keywords; longer prefixes use
            // their own alignment.
            val commonAlign = if (prefixSize == 1) {
              thisQuery.commonFirstWordRightAlign ?: makeRightAlignment()
            }
            else {
              makeRightAlignment()
            }
            val alignForDelimiter = commonAlign
            for (sqlBlock in nestedBlocks.filter(BlockRole.PREFIX, BlockRole.DELIMITER)) {
              sqlBlock.lastLeafBlock?.myAlign = alignForDelimiter
            }
          }
        }
        else {
          var alignment: Alignment? = makeLeftAlignment()
          // A line comment directly after the first block, with elements present and at least
          // three blocks, switches the list to a BS alignment shared with that comment.
          if (countOfLineComments > 0 && countOfElements > 0 && nestedBlocks.size >= 3) {
            val b = nestedBlocks[1]
            if (b is SqlLineCommentBlock) {
              alignment = makeLeftAlignmentBS()
              b.myAlign = alignment
            }
          }
          for (sqlBlock in nestedBlocks.filter(BlockRole.ELEMENT)) {
            sqlBlock.myAlign = alignment
          }
          for (sqlBlock in JBIterable.from(nestedBlocks).filter(SqlLineCommentBlock::class.java).filter {
            val r = !it.isEgyptianComment && !it.isDocComment
            r
          }) {
            sqlBlock.myAlign = alignment
          }
        }
        // Two or more amendments are aligned with each other.
        if (countOfAmendments >= 2) {
          var amendmentAlign = makeLeftAlignment()
          for (sqlBlock in nestedBlocks.filter(BlockRole.AMENDMENT)) {
            sqlBlock.myAlign = amendmentAlign
          }
        }
      }
    }

    override fun patchFormattingAttributesForChildren() {
      super.patchFormattingAttributesForChildren()
      // Line comments that still have no alignment share one, so trailing comments in the list
      // start in one column; doc comments are excluded.
      if (context.sql.QUERY_ALIGN_LINE_COMMENTS) {
        val a = makeLeftAlignmentBS()
        for (sqlBlock in JBIterable.from(nestedBlocks).filter(SqlLineCommentBlock::class.java).filter { !it.isDocComment }) {
          if (sqlBlock.myAlign == null) {
            sqlBlock.myAlign = a
          }
        }
      }
    }

    /**
     * By default only elements line setting 101 puts the first element on a new line.
     */
    protected open fun determineWrapFirstElement(): Boolean = userElementsLineSetting() == 101

    protected open fun toAlignElements(): Boolean = context.sql.QUERY_ALIGN_ELEMENTS

    /**
     * Setting 101 or higher keeps no element collapsed; otherwise one element may stay on the
     * keyword's line.
     */
    open fun userNumberOfElementsToKeepCollapsed(): Int {
      return if (userElementsLineSetting() >= 101) 0 else 1
    }

    /**
     * Never expands in a collapsible query; otherwise expands when elements exceed the limit with
     * wrap setting 1, or when any element exists and the elements line setting is 101 or higher.
     */
    override fun userRequiresExpand(): Boolean {
      return if (thisQuery.allowedToCollapse()) false
      else countOfElements > userNumberOfElementsToKeepCollapsed() && userWrapSetting() == 1 || countOfElements >= 1 && userElementsLineSetting() >= 101
    }

    /**
     * Breaks after the prefix in multi-row layout when the first element goes on a new line,
     * except before an asterisk or an egyptian element; a multi-row element forces a break next to
     * its delimiter.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val r1 = block1.role
      val r2 = block2.role
      val y1 = block1 is SectionElement && block1.isEgyptian()
      val y2 = block2 is SectionElement && block2.isEgyptian()
      if (r1 == BlockRole.PREFIX && determineWrapFirstElement()) {
        if (shape == BlockShape.DECIDED_TO_MULTI_ROWS) {
          val firstLeafBlock = block2.firstLeafBlock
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
          if (r1 != BlockRole.PREFIX) return context.makeBreak()
        }
      }
      // After a comma, comma-first gives a space without line breaks; comma-last keeps user line
      // breaks only for wrap settings 0 or 3 with line breaks kept.
      if (block1 is SqlComma) {
        val wrapSetting = userWrapSetting()
        return if (comma1st) context.makeSpace(keepLB = false)
        else if (commaLast) context.makeSpace(keepLB = (wrapSetting == 0 || wrapSetting == 3) && context.klb)
        else context.makeSafeSpacing()
      }
      if (block2 is SqlComma) {
        // Before a comma there is no space, except in comma-first multi-row layout where a comma
        // with an always-wrap goes to a new line.
        if (shape == BlockShape.DECIDED_TO_MULTI_ROWS) if (comma1st) if (block2.myWrap.isAlways) return context.makeBreak()
        return context.makeNoSpace()
      }
      return super.decideSpacing(block1, block2)
    }
  }
}

/**
 * Text is compared ignoring case, so "returning" and "RETURNING" both select the RETURNING layout.
 */
private fun ASTNode.firstLeafIsReturning(): Boolean = firstLeaf().text.equals("RETURNING", true)

private fun ASTNode.firstLeafIsOutput(): Boolean = firstLeaf().text.equals("OUTPUT", true)
