/*
 * Picks a formatting block class for each SQL AST node and prepares it for use. makeDefaultBlock
 * first checks the context's dialect-specific map by raw element type. Failing that,
 * instantiateDefaultBlock tries, in order, the dialect helper's creators, the common type-to-class
 * map and a long rule chain that inspects node class, element type and nearby children.
 * makeDefaultBlock then calls the setup overload that matches the block's kind. The remaining
 * helpers list a node's children with dummy wrappers flattened, search child lists for types or
 * phrases, build alignments, read wrap types and filter nested blocks by role or element type.
 */
package com.intellij.sql.formatter.model

import com.intellij.database.Dbms
import com.intellij.database.model.DasNamed
import com.intellij.database.model.ObjectKind
import com.intellij.formatting.Alignment
import com.intellij.formatting.Alignment.Anchor.LEFT
import com.intellij.formatting.Alignment.Anchor.RIGHT
import com.intellij.formatting.Block
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapImpl
import com.intellij.lang.ASTNode
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.templateLanguages.TemplateDataElementType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.doesntIntersect
import com.intellij.sql.firstLeaf
import com.intellij.sql.getMeaningfulChild
import com.intellij.sql.getMeaningfulChildType
import com.intellij.sql.isComplex
import com.intellij.sql.isKeyWord
import com.intellij.sql.isLeaf
import com.intellij.sql.isSymbol
import com.intellij.sql.isWhitespace
import com.intellij.sql.isWhitespaceOrComment
import com.intellij.sql.lastLeaf
import com.intellij.sql.matchPhrase
import com.intellij.sql.psi.IsExternal
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDdlStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.SqlUnaryExpression
import com.intellij.sql.psi.impl.SqlBlockStatementImpl
import com.intellij.sql.psi.impl.SqlColumnAliasListImpl
import com.intellij.sql.psi.impl.SqlDropStatementImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType
import com.intellij.sql.psi.stubs.SqlFileElementType
import com.intellij.sql.psi.stubs.SqlNamedElementStub
import com.intellij.util.containers.JBIterable
import com.intellij.util.text.nullize
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

/**
 * Element types that always map to one block class, whatever their children are. Classes are
 * instantiated with `createInstance`, so each one needs a constructor callable without arguments.
 * Keys are compared with the adjusted type, so dialect create-table and create-view types also
 * reach the common entries.
 */
private val COMMON_SIMPLE_ELEMENT_BLOCKS: Map<IElementType, KClass<out SqlBlock>> = mapOf(
  SqlCommonKeywords.SQL_AS to SqlAS::class,

  SqlCompositeElementTypes.SQL_SPECIAL_LITERAL to SqlLeafBlock::class,

  SqlCompositeElementTypes.SQL_BLOCK_STATEMENT to SqlBlockStatementBlock::class,

  SqlCompositeElementTypes.SQL_SELECT_STATEMENT to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_QUERY_EXPRESSION to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_UNION_EXPRESSION to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_INSERT_STATEMENT to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_UPDATE_STATEMENT to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_DELETE_STATEMENT to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_VALUES_EXPRESSION to SqlQueryBlock::class,
  SqlCompositeElementTypes.SQL_WITH_QUERY_EXPRESSION to SqlQueryBlock::class,

  SqlCompositeElementTypes.SQL_MERGE_STATEMENT to SqlMergeBlock::class,

  SqlCompositeElementTypes.SQL_EXPLAIN_STATEMENT to SqlExplainPlanBlock::class,

  SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION to SqlParenthesizedSubqueryBlock::class,

  SqlCompositeElementTypes.SQL_CASE_EXPRESSION to SqlCaseExpressionBlock::class,

  SqlCompositeElementTypes.SQL_CASE_STATEMENT to SqlCaseStatementBlock::class,

  SqlCompositeElementTypes.SQL_REFERENCE_LIST to SqlCortegeBlock::class,

  SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT to SqlCreateTableBlock::class,
  SqlCompositeElementTypes.SQL_CREATE_SCHEMA_STATEMENT to SqlCreateSchemaBlock::class,
  SqlCompositeElementTypes.SQL_COLUMN_DEFINITION to SqlColumnBlock::class,

  SqlCompositeElementTypes.SQL_FOREIGN_KEY_REFERENCES_CLAUSE to SqlForeignKeyReferencesBlock::class,
  SqlCompositeElementTypes.SQL_FOREIGN_KEY_CASCADE_OPTION to SqlConstraintDetailBlock::class,
  SqlCompositeElementTypes.SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE to SqlConstraintDetailBlock::class,

  SqlCompositeElementTypes.SQL_ALTER_TABLE_STATEMENT to SqlAlterTableBlock::class,
  SqlCompositeElementTypes.SQL_ALTER_INSTRUCTION to SqlAlterInstructionBlock::class,

  SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT to SqlViewBlock::class,
  SqlCompositeElementTypes.SQL_CREATE_MATERIALIZED_VIEW_STATEMENT to SqlViewBlock::class,

  SqlCompositeElementTypes.SQL_IF_STATEMENT to SqlForkBlock::class,
  SqlCompositeElementTypes.SQL_THEN_CLAUSE to SqlForkSectionBlock::class,
  SqlCompositeElementTypes.SQL_ELSE_CLAUSE to SqlForkSectionBlock::class,
  SqlCompositeElementTypes.SQL_ELSEIF_CLAUSE to SqlElsifSectionBlock::class,

  SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT to SqlHeadLoopBlock::class,
  SqlCompositeElementTypes.SQL_WHILE_LOOP_STATEMENT to SqlHeadLoopBlock::class,
  SqlCompositeElementTypes.SQL_REPEAT_LOOP_STATEMENT to SqlRepeatLoopBlock::class,

  SqlCompositeElementTypes.SQL_SET_ASSIGNMENT to SqlAssignmentBlock::class,

  SqlCompositeElementTypes.SQL_BATCH_BLOCK to SqlBatchBlock::class,

  SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT to SqlTriggerBlock::class,

  SqlCompositeElementTypes.SQL_CREATE_ASSERTION_STATEMENT to SqlCreateExoticObjectBlock::class,

  SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE to SqlSimpleSettingAssignmentBlock::class,

  SqlCompositeElementTypes.SQL_TYPE_PARAMETER_LIST to SqlTypeParameterListBlock::class,

  SqlCompositeElementTypes.SQL_DECLARE_STATEMENT to SqlDeclareSectionBlock::class,

  SqlCompositeElementTypes.SQL_SIZE_WITH_MEASURE to SqlSizeBlock::class,

  SqlCompositeElementTypes.SQL_IF_EXISTS_CLAUSE to SqlShortPhraseBlock::class,
)

/**
 * Per-DBMS overrides keyed by raw element type; the ClickHouse entry formats column references as
 * plain identifiers.
 */
val DIALECT_SPECIFIC_BLOCKS: Map<Dbms, Map<out IElementType, KClass<out SqlBlock>>> = mapOf(
  Dbms.CLICKHOUSE to mapOf(
    SqlCompositeElementTypes.SQL_COLUMN_REFERENCE to SqlIdentifierBlock::class
  )
)

/**
 * Constraint definition types that instantiateCommonDefaultBlock sends to
 * createBlockForConstraint, which chooses among several constraint block kinds.
 */
internal val CONSTRAINT_TYPES: Set<SqlDefinitionStubElementType<out SqlNamedElementStub<out SqlDefinition>, out SqlDefinition>> = setOf(
  SqlCompositeElementTypes.SQL_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_CHECK_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_COLLATE_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_UNIQUE_CONSTRAINT_DEFINITION,
  SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION,
  SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION,
)

/**
 * The returned block is already bound to its parent and node, except for kinds outside the four
 * setup branches, which are returned unconfigured.
 */
internal fun makeDefaultBlock(parent: SqlBlock, node: ASTNode): SqlBlock {
  val type = node.elementType

  // Uses the raw element type, not adjust(), so an override has to name the dialect's own type.
  val specificBlockClass = parent.context.dialectSpecificBlocks[type]

  val block =
    specificBlockClass?.createInstance()
    ?: instantiateDefaultBlock(node, parent.context)

  // SqlRangeBlock is the only kind given a text range and a child list instead of the node itself.
  // That list omits whitespace and replaces SQL_DUMMY_BLOCK wrappers with their own children.
  when (block) {
    is SqlNodeBlock -> block.setup(parent, node)
    is SqlLeafBlock -> block.setup(parent, node)
    is SqlRangeBlock -> block.setup(parent, node.textRange, node.listChildren())
    is SqlInjectionHostBlock -> block.setup(parent, node)
    else -> {}
  }

  return block
}

/**
 * Produces an unconfigured block; makeDefaultBlock does the setup.
 */
internal fun instantiateDefaultBlock(node: ASTNode, context: SqlFormattingContext): SqlBlock {
  val dbms = context.dialect.dbms
  // The adjusted type serves only as a lookup key, while complex creators and the fallback chain
  // still look at the original node.
  val type = adjust(node.elementType)

  val dialectHelper = context.dialectHelper
  // The first non-null result wins. A null dialectHelper skips both dialect stages, and complex
  // creators are consulted only when the basic map has no entry for the type.
  val block =
    dialectHelper?.basicBlockCreation?.get(type)?.call()
    ?: dialectHelper?.complexBlockCreation?.findCreatorFor(node)?.call()
    ?: COMMON_SIMPLE_ELEMENT_BLOCKS[type]?.createInstance()
    ?: instantiateCommonDefaultBlock(type, node, dbms, context)

  return block
}

/**
 * Records are tried in list order, so an earlier matcher takes priority over a later one that also
 * matches.
 */
private fun List<NodeBlockFactoryRecord>.findCreatorFor(node: ASTNode) =
  find { r -> r.matcher.matches(node) }?.creator

/**
 * Branches are tested from top to bottom and the first true one wins, so the order matters. For
 * example, a node implementing IsExternal becomes a leaf before any type-based rule is checked,
 * and the broad class checks near the end only catch nodes that no earlier rule claimed.
 */
private fun instantiateCommonDefaultBlock(
  type: IElementType,
  node: ASTNode,
  dbms: Dbms,
  context: SqlFormattingContext,
) =
  when {
    type is SqlKeywordTokenType -> {
      if (type == SqlCommonKeywords.SQL_AS) SqlAS() else SqlKeyword()
    }

    node.isSymbol() -> {
      if (type == SqlCommonTokens.SQL_COMMA) SqlComma() else SqlSymbol()
    }

    node is IsExternal -> SqlLeafBlock()

    node is PsiErrorElement -> SqlErrorNodeBlock()

    node is SqlColumnAliasListImpl -> SqlColumnAliasCortegeBlock()

    node is SqlUnaryExpression -> createUnaryExpressionBlock(node)

    node is SqlFunctionCallExpression -> createFunctionCallOrSubqueryClause(node)

    // BigQuery back-quoted names are kept as a single unit
    dbms == Dbms.BIGQUERY && node.firstChildNode.isSymbol('`') && node.lastChildNode.isSymbol('`') -> {
      SqlMonolithBlock()
    }

    type is IsExternal -> SqlLeafBlock()

    // Parameter references get their own block; every other reference type uses the general
    // reference block.
    type is SqlReferenceElementType<*> -> {
      if (type == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE) SqlExternalParameterBlock() else SqlReferenceBlock()
    }

    LITERAL_TYPES.contains(type) -> SqlLiteralBlock()

    LINE_COMMENT_TYPES.contains(type) -> SqlLineCommentBlock()

    BLOCK_COMMENT_TYPES.contains(type) -> SqlBlockCommentBlock()

    // The kind of string literal block depends on the formatting range, on language injection and
    // on the literal's inner structure.
    type == SqlCompositeElementTypes.SQL_STRING_LITERAL -> handleStringLiteral(node, context)

    // An identifier directly under an AS expression is treated as an alias; anywhere else it is an
    // ordinary identifier.
    type == SqlCompositeElementTypes.SQL_IDENTIFIER -> {
      if (node.treeParent.elementType == SqlCompositeElementTypes.SQL_AS_EXPRESSION) SqlAliasBlock() else SqlIdentifierBlock()
    }

    type in SqlCompositeElementTypes.SQL_BINARY_EXPRESSION -> createBlockForBinaryExpression(node)

    type == SqlElementTypes.SQL_PARENTHESIZED_EXPRESSION -> createBlockForParenthesizedExpression(node)

    // Routine-creating statements are detected by debug-name suffix or by the procedure and
    // function definition types, and all of them share the DBMS-dependent routine block.
    isRoutine(type) -> createRoutineBlock(dbms)
    type == SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION -> createRoutineBlock(dbms)
    type == SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION -> createRoutineBlock(dbms)

    type == SqlCompositeElementTypes.SQL_LOOP_STATEMENT -> createBlockForUnspecifiedLoop(node)

    type == SqlCompositeElementTypes.SQL_STATEMENT -> createBlockForStatement(node, dbms)
    type == SqlCompositeElementTypes.SQL_CALL_STATEMENT -> createBlockForStatement(node, dbms)
    type == SqlCompositeElementTypes.SQL_GENERIC_DROP_STATEMENT -> createDropBlock(node)

    type in SqlCompositeElementTypes.SQL_TYPE_ELEMENT -> SqlSimpleTypeBlock()

    type in SqlCompositeElementTypes.SQL_TABLE_TYPE_ELEMENT -> SqlTableTypeBlock()

    type in CONSTRAINT_TYPES -> createBlockForConstraint(node)

    type is SqlFileElementType || type is TemplateDataElementType -> SqlFileBlock()

    // These broad fallbacks come after every specific rule so that a specific rule always wins.
    node is SqlBlockStatementImpl -> SqlBlockStatementBlock()
    node is SqlDdlStatement -> SqlDdlStatementBlock()
    node.isKeyWord() -> SqlKeyword()
    node.isComplex() -> SqlUnsortedBlock()
    else -> SqlLeafBlock()
  }

/**
 * Postgres dialects get their own routine block; every other DBMS shares one.
 */
private fun createRoutineBlock(dbms: Dbms): SqlNodeBlock = if (dbms.isPostgres) SqlPgRoutineBlock() else SqlRoutineBlock()

/**
 * Only direct children are scanned, up to the first one whose type is in LOOP_PRIMARY_WORD_TYPES.
 * If that word is LOOP the statement is a simple loop with no header. Any other primary word, or
 * none at all (c ends as null), gives a head loop.
 */
private fun createBlockForUnspecifiedLoop(node: ASTNode): SqlLoopBlock {
  var c : ASTNode? = node.firstChildNode
  while (c != null && c.elementType !in LOOP_PRIMARY_WORD_TYPES) c = c.treeNext

  return if (c?.elementType == SqlCommonKeywords.SQL_LOOP) {
    SqlSimpleLoopBlock()
  }
  else {
    SqlHeadLoopBlock()
  }
}

/**
 * Counting meaningful children from 0, `(a, b)` has `(`, `a`, `,`, so a comma at index 2 makes it
 * a cortege. `(a)` has `)` there instead, so it becomes a plain parenthesized expression.
 */
private fun createBlockForParenthesizedExpression(node: ASTNode): SqlRangeBlock {
  return when (node.getMeaningfulChildType(2)) {
    SqlCommonTokens.SQL_COMMA -> SqlCortegeBlock()
    else -> SqlParenthesizedExpressionBlock()
  }
}

/**
 * Classifies by the operator child at meaningful index 1. An assignment operator gives an
 * assignment block and a left bracket gives array access. A generic element that starts with IS
 * gives a nullability check.
 */
private fun createBlockForBinaryExpression(node: ASTNode): SqlNodeBlock {
  val n2 = node.getMeaningfulChild(1)
  val t2 = n2?.elementType
  if (t2 == SqlCommonTokens.SQL_OP_ASSIGN) {
    return SqlAssignmentBlock()
  }
  if (t2 == SqlCommonTokens.SQL_LEFT_BRACKET) {
    return SqlArrayAccessBlock()
  }

  if (t2 == SqlCompositeElementTypes.SQL_GENERIC_ELEMENT) {
    val t21 = if (n2 != null) n2.getMeaningfulChildType(0) else null
    if (t21 == SqlCommonKeywords.SQL_IS) return SqlNullabilityCheckBlock()
  }

  // The operand at index 2 handles IS written as a bare keyword. For `x IS TRUE`, t2 is SQL_IS and
  // t3 is a boolean literal, so the result is a nullability check. For `x = TRUE`, t2 is neither
  // IS nor a generic element, so the result is a binary expression.
  val t3 = node.getMeaningfulChildType(2)
  return when {
    t3 == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL || t3 == SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL -> {
      when (t2) {
        SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, SqlCommonKeywords.SQL_IS -> {
          SqlNullabilityCheckBlock()
        }
        else -> SqlBinaryExpressionBlock()
      }
    }

    else -> SqlBinaryExpressionBlock()
  }
}

/**
 * Decides from the first child alone; a statement with no children falls into the else branch.
 */
private fun createBlockForStatement(node: ASTNode, dbms: Dbms) =
  when (node.firstChildNode?.elementType) {
    SqlCommonKeywords.SQL_DO -> {
      // A DO statement gets the Postgres-specific block only on Postgres dialects.
      if (dbms.isPostgres()) SqlPgDoStatementBlock() else SqlStatementBlock()
    }
    // A statement that opens with a WITH clause is formatted as a query.
    SqlCompositeElementTypes.SQL_WITH_CLAUSE -> {
      SqlQueryBlock()
    }
    else -> SqlStatementBlock()
  }

/**
 * The first-leaf checks come before the last-leaf check. `CONSTRAINT c NOT NULL` therefore gets
 * the named-constraint block, not the nullability block.
 */
private fun createBlockForConstraint(node: ASTNode): SqlBlock {
  val firstLeafElementType = node.firstLeaf().elementType
  val lastLeafElementType = node.lastLeaf().elementType

  return when {
    firstLeafElementType == SqlCommonKeywords.SQL_CONSTRAINT -> SqlNamedConstraintDefinitionBlock()
    firstLeafElementType == SqlCommonKeywords.SQL_DEFAULT -> SqlColumnDefaultBlock()
    lastLeafElementType == SqlCommonKeywords.SQL_NULL -> SqlColumnNullabilityBlock()
    else -> SqlConstraintDefinitionBlock()
  }
}

/**
 * A node that is not a SqlDropStatementImpl counts as UNKNOWN_OBJECT and gets the generic
 * statement block. Only routine drops get a dedicated block.
 */
private fun createDropBlock(node: ASTNode): SqlBlock {
  val objectKind = (node as? SqlDropStatementImpl)?.targetType ?: ObjectKind.UNKNOWN_OBJECT

  return when (objectKind) {
    ObjectKind.ROUTINE -> SqlDropRoutineBlock()

    else -> SqlStatementBlock()
  }
}

private fun createUnaryExpressionBlock(node: SqlUnaryExpression): SqlBlock {
  val operation = node.opSign
  val operand = node.operand

  // Matches `NOT EXISTS (...)` when it is parsed as a unary NOT over a function call whose
  // definition name is `exists`, compared case-insensitively through lowerName.
  if (operation == SqlCommonKeywords.SQL_NOT && operand is SqlFunctionCallExpression) {
    val functionDefinition = operand.functionDefinition

    if (functionDefinition.lowerName == "exists") return SqlExistsClauseBlock()
  }

  return SqlUnsortedBlock()
}

/**
 * A missing definition or name gives a null lowerName, so such calls are formatted as ordinary
 * function calls.
 */
private fun createFunctionCallOrSubqueryClause(node: SqlFunctionCallExpression): SqlFlowBlock {
  val functionDefinition = node.functionDefinition

  if (functionDefinition.lowerName == "exists") return SqlExistsClauseBlock()

  return SqlFunctionCallBlock()
}

/**
 * Null when the definition is null or its name is null or empty; otherwise the name in lowercase.
 */
private val DasNamed?.lowerName get() = this?.name?.nullize()?.lowercase()

/**
 * Runs the initializer with the block as both receiver and argument, then returns the same block,
 * so that configuration can be chained right after construction.
 */
internal fun <B : SqlBlock> B.init(initializer: B.(B) -> Unit) = apply { initializer(this) }

/**
 * Suffix matching covers every dialect's variant without listing each type, but it relies on the
 * debug names keeping these suffixes.
 */
private fun isRoutine(type: IElementType) =
  type.debugName.run {
    endsWith("_CREATE_FUNCTION_STATEMENT") || endsWith("_CREATE_PROCEDURE_STATEMENT") || endsWith("_CREATE_METHOD_STATEMENT")
  }

// Maps dialect-specific create statement types to their common counterparts
private fun adjust(type: IElementType) =
  type.debugName.run {
    // The materialized-view suffix does not end with `_CREATE_VIEW_STATEMENT`, so the two view
    // cases cannot overlap; unmatched types are returned unchanged.
    when {
      endsWith("_CREATE_TABLE_STATEMENT") -> SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT
      endsWith("_CREATE_VIEW_STATEMENT") -> SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT
      endsWith("_CREATE_MATERIALIZED_VIEW_STATEMENT") -> SqlCompositeElementTypes.SQL_CREATE_MATERIALIZED_VIEW_STATEMENT
      else -> type
    }
  }

/**
 * The walk starts at the parent, so the receiver is never returned even if it is itself a B.
 * Reification is what allows the runtime `is B` check.
 */
internal inline fun <reified B : SqlBlock?> SqlBlock.findParent(): B? {
  var p = parent

  while (p != null) {
    if (p is B) return p
    p = p.parent
  }

  return null
}

/**
 * A range block has a primary node only when it wraps exactly one nested block, and it then takes
 * that block's primary node recursively. The when has no else branch, so as an expression it must
 * cover every SqlBlock subtype.
 */
internal fun SqlBlock.primaryNode(): ASTNode? =
  when (this) {
    is SqlLeafBlock -> node
    is SqlNodeBlock -> blockNode
    is SqlRangeBlock -> if (nestedBlocks.size == 1) nestedBlocks[0].primaryNode() else null
    is SqlInjectionHostBlock -> blockNode

    is SqlRootBlock -> blockNode
  }

internal fun SqlBlock.primaryElementType() = primaryNode()?.elementType

@PublishedApi // the public inline withSetup (SqlBlockKt.kt) calls it
@JvmOverloads
internal fun ASTNode.listChildren(flatten: ASTNode.() -> Boolean = { false }) : List<ASTNode> {
  val list = ArrayList<ASTNode>()
  listChildrenRecursively(flatten, list, this)
  return list
}

private fun listChildrenRecursively(flatten: ASTNode.() -> Boolean, list: MutableList<ASTNode>, parentNode: ASTNode) {
  var node = parentNode.firstChildNode

  while (node != null) {
    val type = node.elementType

    when {
      // A flattened node never appears in the list itself. flatten is applied again at every depth
      // of the recursion.
      type === SqlElementTypes.SQL_DUMMY_BLOCK || node.flatten() -> {
        listChildrenRecursively(flatten, list, node)
      }

      !node.isWhitespace() -> {
        list += node
      }
    }

    node = node.treeNext
  }
}

/**
 * Nodes outside the interesting range become plain literals before the injection lookup runs. A
 * literal is treated as complex text only when it is composite and is not a single child of a
 * literal type.
 */
private fun handleStringLiteral(node: ASTNode, context: SqlFormattingContext): SqlBlock =
  if (node.doesntIntersect(context.interestingRange)) {
    SqlLiteralBlock()
  }
  else if (node.hasInjection()) {
    SqlLiteralInjectionHostBlock()
  }
  else if (!node.isLeaf() && !node.hasOnlyOneChild { it in LITERAL_TYPES }) {
    SqlComplexTextBlock()
  }
  else {
    SqlLiteralBlock()
  }

/**
 * True only when there is exactly one child and the predicate accepts its type. Zero children or
 * more than one child give false.
 */
private fun ASTNode.hasOnlyOneChild(predicate: (IElementType) -> Boolean): Boolean {
  return firstChildNode
      ?.takeIf { it.treeNext == null }
      ?.elementType
      ?.takeIf(predicate) != null
}

/**
 * When the registry flag is off this always returns false. Otherwise the result is true if the
 * enumerate callback fires for any injected fragment.
 */
internal fun ASTNode.hasInjection(): Boolean {
  if (!Registry.`is`("sql.formatter.consider.language.injection")) return false

  var result = false

  val element = psi

  InjectedLanguageManager.getInstance(element.containingFile.project).enumerate(element) { _, _ -> result = true }

  return result
}

/**
 * Searches [since, min(till, size)) and returns the first matching index, or notFound. On a
 * 3-element list, since=5 returns notFound before the require is checked, while since=-1 throws
 * IllegalArgumentException. A till at or below since returns notFound.
 */
internal fun List<ASTNode>.indexOf(type: IElementType, since: Int = 0, till: Int = size, notFound: Int = -1): Int {
  val n = size

  if (since >= n) return notFound

  require(since >= 0) { "Negative since = $since" }

  val min = minOf(till, n)

  for (i in since until min) {
    if (this[i].elementType == type) return i
  }

  return notFound
}

/**
 * Same search and bounds as the single-type overload, but matches any type in the set.
 */
internal fun List<ASTNode>.indexOf(types: Set<IElementType>, since: Int = 0, till: Int = size, notFound: Int = -1): Int {
  val n = size

  if (since >= n) return notFound

  require(since >= 0) { "Negative since = $since" }

  val min = minOf(till, n)

  for (i in since until min) {
    if (this[i].elementType in types) return i
  }

  return notFound
}

/**
 * Matches [predicate] with several adjacent nodes
 */
internal fun List<ASTNode>.findConsequence(since: Int = 0, predicate: (ASTNode) -> Boolean): IntRange? {
  // Skips to the first node accepted by the predicate, then extends while the following nodes are
  // also accepted, and returns an end-exclusive range. With a comment predicate, [a, c1, c2, b]
  // gives 1 until 3. No match gives null.
  val n = size
  var s = since

  while (s < n && !predicate(this[s])) s++

  if (s == n) return null

  var f = s + 1

  while (f < n && predicate(this[f])) f++

  return s until f
}

/**
 * Each non-whitespace, non-comment position from offset onward is tried against every pattern in
 * array order. A positive matchPhrase length counts as a match, and the result holds the pattern
 * index, the start and start+length. An earlier position beats a lower pattern index; no match
 * anywhere gives null.
 */
internal fun List<ASTNode>.findPhrase(offset: Int, patterns: Array<Array<IElementType>>): FindPhraseResult? {
  run {
    var k = offset
    val n = size
    while (k < n) {
      // k is advanced before the continue, so skipping a comment or whitespace node still moves
      // the scan forward.
      val begin = k++
      if (this[begin].isWhitespaceOrComment()) continue
      for (i in patterns.indices) {
        val types = patterns[i]
        val m = this.matchPhrase(begin, *types)
        if (m > 0) {
          return FindPhraseResult(i, begin, begin + m)
        }
      }
    }
  }
  return null
}

/**
 * For a range built with `until`, such as findConsequence's result, this gives the last included
 * index, for example 2 for 1 until 3.
 */
internal val IntRange.finish
  get() = endInclusive

/**
 * The boolean argument allows backward shift, which the BS variants turn on. Each call creates a
 * fresh Alignment, and only blocks that share one instance are aligned together.
 */
internal fun makeLeftAlignment(): Alignment = Alignment.createAlignment(false, LEFT)
internal fun makeLeftAlignmentBS(): Alignment = Alignment.createAlignment(true, LEFT)
internal fun makeRightAlignment(): Alignment = Alignment.createAlignment(false, RIGHT)
internal fun makeRightAlignmentBS(): Alignment = Alignment.createAlignment(true, RIGHT)

/**
 * Null for a null wrap or for any Wrap that is not a WrapImpl, which also makes isAlways false for
 * them.
 */
internal val Wrap?.type: WrapImpl.Type? get() = (this as? WrapImpl)?.type

internal val Wrap?.isAlways: Boolean
  get() = type == WrapImpl.Type.WRAP_ALWAYS

/**
 * The JBIterable filters below evaluate lazily over the receiver rather than building lists.
 */
internal val <B : Block> Iterable<B>.jbi: JBIterable<B>
  get() = JBIterable.from(this)

internal fun Iterable<SqlBlock>.skip(count: Int) = jbi.skip(count)

internal fun Iterable<SqlBlock>.find(role: BlockRole) = firstOrNull { it.role == role }

/**
 * Compares primaryElementType, so a range block with several nested blocks never matches.
 */
internal fun Iterable<SqlBlock>.find(type: IElementType) = firstOrNull { it.primaryElementType() == type }

internal inline fun <reified B : Block> Iterable<Block>.find() = filterIsInstance<B>().firstOrNull()

internal fun Iterable<SqlBlock>.filter(role: BlockRole) = jbi.filter { it.role == role }

internal fun Iterable<SqlBlock>.filter(role1: BlockRole, role2: BlockRole) = jbi.filter { it.role == role1 || it.role == role2 }

internal fun Iterable<SqlBlock>.filter(role1: BlockRole, role2: BlockRole, role3: BlockRole) =
  jbi.filter { it.role == role1 || it.role == role2 || it.role == role3 }

/**
 * Unlike find(type), this looks at blockElementTypes and keeps only SqlSingleNodeBlock instances.
 */
internal fun Iterable<SqlBlock>.filter(type: IElementType) = jbi.filter { it is SqlSingleNodeBlock && it.blockElementTypes == type }

internal fun Iterable<SqlBlock>.filter(vararg types: IElementType) = jbi.filter { it is SqlSingleNodeBlock && it.blockElementTypes in types }

internal inline fun <reified B : Block> Iterable<Block>.filter() = jbi.filter(B::class.java)

/**
 * A null block reports NOTHING, so callers can compare the roles of neighbours that may be absent
 * without null checks.
 */
internal val SqlBlock?.role get() = this?.role ?: BlockRole.NOTHING

/**
 * Scans nested blocks from last to first and considers only those that start before offset. It
 * stops at the first block whose text up to offset contains a newline, returning the last accepted
 * candidate, which is the leftmost match on that line. With starts 0, 10 and 20, a newline at 5
 * and offset 25, blocks 20 and 10 are tested and block 0 ends the scan.
 */
internal fun SqlBlock.findFirstInnerBlockOnTheSameLine(offset: Int, predicate: (SqlBlock) -> Boolean): SqlBlock? {
  var r : SqlBlock? = null

  var i = nestedBlocks.size - 1

  while (i >= 0) {
    val b = nestedBlocks[i]
    val x = b.range.startOffset

    if (x < offset) {
      if (context.textContains(x, offset, '\n')) {
        return r
      }

      if (predicate(b)) {
        r = b
      }
    }

    i--
  }

  return r
}
