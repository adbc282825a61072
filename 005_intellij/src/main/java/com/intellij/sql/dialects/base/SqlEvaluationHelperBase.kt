/*
 * Finds statements, parameters and external elements in SQL scripts, and parses standalone query
 * text. Small predicates over a generic SyntaxTraverser classify nodes as statements, files, batch
 * blocks, separators or whitespace and comments. statements() combines these predicates to narrow
 * a traverser to a text range, and parameters() and externals() both start from its result and
 * walk each statement's subtree. The parse-based methods build a PSI file from text with
 * SqlPsiElementFactory.createROFileFromText and search it for result-set, union or join
 * expressions. Data source and search path are attached to the parsed file before dasType or
 * cardinality info is read from it.
 */
package com.intellij.sql.dialects.base

import com.intellij.database.DatabaseDataKeysCore
import com.intellij.database.psi.DbDataSource
import com.intellij.database.script.ScriptModel
import com.intellij.database.script.ScriptModelUtilCore
import com.intellij.database.util.SearchPath
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.Conditions
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.TokenType
import com.intellij.psi.stubs.IStubElementType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.cardinality.SqlJoinCardinalityInfo
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.getTablesCardinalityInfo
import com.intellij.sql.psi.IsExternal
import com.intellij.sql.psi.SqlCodeBlockElement
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlLazyElementTypeImpl
import com.intellij.sql.psi.SqlResultSetExpression
import com.intellij.sql.psi.SqlSelectIntoClause
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlUnionExpression
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.stubs.SqlFileElementType
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.TreeTraversal
import com.intellij.util.containers.asJBIterable

open class SqlEvaluationHelperBase : EvaluationHelperBase() {
  override fun <V> isStatement(api: SyntaxTraverser.Api<V>): Condition<V> = Conditions.instanceOf(SqlStatement::class.java)
  override fun <V> isFile(api: SyntaxTraverser.Api<V>): Condition<V> = Conditions.compose(api.TO_TYPE, Conditions.instanceOf(SqlFileElementType::class.java))
  /**
   * A node counts as ignorable when its type is in WS_OR_COMMENTS or is exactly the SQL_GO
   * keyword.
   */
  override fun <V> isWsOrComment(api: SyntaxTraverser.Api<V>): Condition<V> {
    return Conditions.or(
      Condition<V> { SqlTokens.WS_OR_COMMENTS.contains(api.typeOf(it)) },
      Conditions.compose(api.TO_TYPE, Conditions.equalTo(SqlCommonKeywords.SQL_GO))
    )
  }

  override fun <V> isBatchBlock(api: SyntaxTraverser.Api<V>): Condition<V> = Conditions.compose(api.TO_TYPE, Conditions.equalTo(SqlCompositeElementTypes.SQL_BATCH_BLOCK))

  /**
   * Dialects implementing SqlLanguageDialectEx supply their own separator set. Other languages, or
   * a dialect whose set is null, fall back to SqlCommonTokens.STATEMENT_SEPARATORS.
   */
  override fun <V> isStatementSeparator(api: SyntaxTraverser.Api<V>, language: Language): Condition<V> =
    Condition<V> { (language as? SqlLanguageDialectEx)?.statementSeparators?.contains(api.typeOf(it)) ?: SqlCommonTokens.STATEMENT_SEPARATORS.contains(api.typeOf(it)) }

  /**
   * Nodes that may hold statements are batch blocks, files, dummy blocks and block statements.
   */
  override fun <V> canContainStatements(api: SyntaxTraverser.Api<V>): Condition<V> = Conditions.or(
    isBatchBlock(api),
    Conditions.or(
      isFile(api),
      Conditions.compose(api.TO_TYPE, Conditions.oneOf(SqlElementTypes.SQL_DUMMY_BLOCK, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT))
    )
  )

  /**
   * This is not an override; statements() and parameters() OR it with the statement and
   * batch-block checks, so result-set expressions are picked up like statements.
   */
  fun <V> isResultSetExpression(): Condition<V> = Conditions.instanceOf(SqlResultSetExpression::class.java)

  /**
   * A null range returns the traverser unchanged. Position and chosen ranges, and any range of
   * length 0, use pre-order traversal. Any other range longer than 0 switches to leaves-only
   * traversal; for example, a plain range of length 5 gives LEAVES_DFS.
   */
  override fun <V> statements(range: TextRange?, language: Language, s: SyntaxTraverser<V>): SyntaxTraverser<V> {
    if (range == null) return s
    val positionOrChosen = range is ScriptModel.PositionRange|| range is ScriptModel.ChosenRange

    // The offset of the script part is handed to the adjusting closure below, together with the
    // range.
    val offset: Int = ScriptModelUtilCore.getPartOffsetAsInt(s)
    val leavesOnly = !positionOrChosen && range.length > 0
    // Accepts statements, batch blocks and result-set expressions, but rejects dummy blocks and
    // any node whose type is a code-block element type or implements IsExternal.
    val filter = Conditions.and(
      Conditions.or(Conditions.or(isStatement(s.api), isBatchBlock(s.api)), isResultSetExpression()),
      Conditions.not(Conditions.compose(s.api.TO_TYPE, Conditions.or<IElementType>(Conditions.`is`<IElementType>(SqlElementTypes.SQL_DUMMY_BLOCK),
                                                                                   Conditions.instanceOf<IElementType>(SqlCodeBlockElement.SqlCodeBlockElementType::class.java,
                                                                                                                       IsExternal::class.java)))))

    val fileFilter = ScriptModelUtilCore.wholeFileCondition<V>(s, range, isWsOrComment(s.api), isStatementSeparator(s.api, language),
                                                               isStatement(s.api), isBatchBlock(s.api))
    // A node passes when it matches either the structural filter or the whole-file condition built
    // from the separator and whitespace predicates.
    val resultFilter = Conditions.or(filter as Condition<V>, fileFilter as Condition<V>)
    // Nodes must satisfy both regard conditions to be traversed, and resultFilter decides which
    // ones are emitted. inRange then limits the result to the range.
    return ScriptModelUtilCore.inRange<V>(
      s.reset()
        .filter(resultFilter)
        .regard(filter)
        .regard(SqlEvaluationHelperBaseStatementsAdjustedClosure<V>(s, this, resultFilter as Condition<V>, leavesOnly, language, range, offset))
      , range)
      .withTraversal(if (leavesOnly) TreeTraversal.LEAVES_DFS else TreeTraversal.PRE_ORDER_DFS)
  }

  /**
   * For each statement from statements(), an outer walk descends until it reaches a nested node
   * that can hold parameters and is statement-like, and it does not descend into that node. Every
   * node it visits becomes the root of statementParams, which descends through all nodes except
   * tokens and parameter references. The same parameter can therefore be reached from several
   * roots, and unique() removes the duplicates within one statement.
   */
  override fun <V> parameters(range: TextRange?, language: Language, s: SyntaxTraverser<V>): JBIterable<V> {
    // `!!` throws if the traverser yields a null node.
    val canHaveParams = Condition<V> { canHaveParameters(it!!, s.api) }
    val isParameter = Condition<V> { this.isParameter(it!!, s.api) }
    val statementParams = { v: V -> s.reset().withRoot(v).expand(canHaveParams).filter(isParameter) }
    return statements(range, language, s).traverse().flatten { statement: V ->
      s.reset().withRoot(statement)
        .expand(Conditions.not(Conditions.and(canHaveParams,
                                              Conditions.or(Conditions.or(isStatement(s.api), isBatchBlock(s.api)), isResultSetExpression()))))
        .filter(canHaveParams)
        .traverse().flatten(statementParams).unique()
    }
  }


  /**
   * Parameter references and external-param tokens qualify only when no direct child has type
   * ERROR_ELEMENT. A reference containing an error child is therefore rejected. Subclasses may
   * widen this check.
   */
  protected open fun <V> isParameter(node: V & Any, api: SyntaxTraverser.Api<V>): Boolean = when (api.typeOf(node)) {
    SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE -> !api.children(node).transform(api.TO_TYPE).contains(TokenType.ERROR_ELEMENT)
    SqlTokens.SQL_EXTERNAL_PARAM ->  !api.children(node).transform(api.TO_TYPE).contains(TokenType.ERROR_ELEMENT)
    else -> false
  }
  /**
   * Tokens and parameter references count as leaves for the parameter search, so descent stops at
   * them and a parameter reference's own children are never searched.
   */
  private fun <V> canHaveParameters(node: V, api: SyntaxTraverser.Api<V>): Boolean = when (val type = api.typeOf(node)) {
    is SqlTokenType -> false
    SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE -> false
    else -> true
  }


  /**
   * For each statement in range, visits every node reachable through containers. From each visited
   * node it searches again for nodes whose element type implements IsExternal, and removes repeats
   * per statement.
   */
  override fun <V> externals(range: TextRange?,
                             language: Language,
                             s: SyntaxTraverser<V>): JBIterable<V> {
    return statements(range, language, s).traverse().flatten { statement: V ->
      s.reset()
        .withRoot(statement)
        .expand(canContainStatements<V>(s.api))
        .traverse()
        .flatten { s.reset().withRoot(it).expand(canContainStatements<V>(s.api)).filter(Condition<V> { s.api.typeOf(it) is IsExternal }) }
        .unique()
    }
  }

  override fun <V> parse(project: Project,
                         language: Language,
                         documentText: CharSequence,
                         hostLanguage: Language?): SyntaxTraverser<V> {
    // The parsed file is not tied to the caller's document; its nodes start at offset 0 of
    // documentText.
    val file: PsiFile = SqlPsiElementFactory.createROFileFromText(documentText, language, project, hostLanguage)
    // The cast is unchecked: the nodes are PSI elements whatever V the caller names.
    return SyntaxTraverser.psiTraverser(file) as SyntaxTraverser<V>
  }

  override fun <V> getStatementTraverser(s: SyntaxTraverser<V>, expand: Condition<in V>): SyntaxTraverser<V> {
    // SQL_DUMMY_BLOCK types are forced into the disregarded set before the base class applies
    // expand.
    return super.getStatementTraverser(s.forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK)), expand)
  }

  /**
   * Lazy, composite, stub and file element types are accepted, unless the type also implements
   * IsExternal.
   */
  override fun typesCondition(): Condition<IElementType> = Condition<IElementType> { t ->
    t !is IsExternal &&
    (t is SqlLazyElementTypeImpl ||
     t is SqlCompositeElementType ||
     t is IStubElementType<*, *> ||
     t is SqlFileElementType)
  }

  /**
   * Returns null when the text does not parse to a leading result-set expression, or when its
   * dasType is not an SqlTableType.
   */
  override fun parseQueryTableType(project: Project,
                                   language: Language,
                                   dataSource: DbDataSource?,
                                   searchPath: SearchPath?,
                                   queryText: String,
                                   hostLanguage: Language?): SqlTableType? {
    val resultSetExpression = parseQueryResultSetExpression(project, language, queryText, hostLanguage) ?: return null
    // Both values are stored before dasType is read, and they are stored as given, including null.
    resultSetExpression.containingFile.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource)
    resultSetExpression.containingFile.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath)
    val dasType = resultSetExpression.dasType
    return if (dasType is SqlTableType) dasType else null
  }

  override fun parseQueryResultSetExpression(project: Project,
                                             language: Language,
                                             queryText: String,
                                             hostLanguage: Language?): SqlResultSetExpression? {
    val traverser = parse<Any?>(project, language, queryText, hostLanguage)
    val queryExpression = traverser.filter(SqlResultSetExpression::class.java).first()
    // The expression must begin at offset 0 of the text; a query that the parser places at offset
    // 3 is rejected.
    if (queryExpression == null || queryExpression.textRange.startOffset != 0) return null // incorrect SqlQueryExpression
    // Any SELECT INTO clause anywhere in the parsed text rejects the whole query, even if the
    // first expression is valid.
    if (traverser.filter(SqlSelectIntoClause::class.java).first() != null) return null //SELECT INTO statement;

    return queryExpression
  }

  /**
   * The return type allows null, but this body always returns true or false.
   */
  override fun expressionHasSqlUnion(project: Project,
                                     language: Language,
                                     queryText: String,
                                     hostLanguage: Language?): Boolean? = parse<Any>(project, language, queryText, hostLanguage)
                                                                                       .filter(SqlUnionExpression::class.java)
                                                                                       .isNotEmpty()

  override fun expressionHasSqlJoin(project: Project,
                                    language: Language,
                                    queryText: String,
                                    hostLanguage: Language?): Boolean? = parse<Any>(project, language, queryText, hostLanguage)
                                                                                      .filter(SqlJoinExpression::class.java)
                                                                                      .isNotEmpty()

  /**
   * The data source must be set on the file before getTablesCardinalityInfo runs on its joins.
   * Joins that yield null info are skipped, and the remaining lists are flattened into one
   * iterable.
   */
  override fun getExpressionCardinalityInfo(dbDataSource: DbDataSource,
                                            project: Project,
                                            language: Language,
                                            queryText: String,
                                            hostLanguage: Language?): JBIterable<SqlJoinCardinalityInfo> {
    val file = SqlPsiElementFactory.createROFileFromText(queryText, language, project, hostLanguage)
    DatabaseDataKeysCore.DATA_SOURCE_KEY.set(file, dbDataSource)

    val traverser = SyntaxTraverser.psiTraverser(file)
    return traverser.filter(SqlJoinExpression::class.java)
      .mapNotNull { expr -> getTablesCardinalityInfo(expr) }
      .flatten()
      .asJBIterable()
  }
}
