package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

// The companion holds the constant token sets and pattern lists used to group SQL tokens;
// the instance keeps the flags and alignment state of the query block being formatted.
class SqlQueryBlock private constructor(node: ASTNode, options: SqlFormattingOptions, context: BlockContext)
    : SqlNodeBlock(node, options, context) {

    /**
     * Each block starts with these flags false. They are kept per instance, unlike the shared
     * companion sets.
     */
    private var isSubQuery = false
    private var isInsert = false
    private var isUnion = false
    private var commonFirstWordRightAlign: Alignment? = null

    companion object {
        private val nodesToFlatten: Set<IElementType> = setOf(SELECT_LIST, FROM_CLAUSE, WHERE_CLAUSE,
                GROUP_BY_CLAUSE, ORDER_BY_LIST, HAVING_CLAUSE, JOIN_OPERATION_LIST, FROM_TABLE,
                CREATE_TABLE_ITEM_LIST, PRIMARY_KEY, WITH_LIST, COMMON_TABLE_EXPRESSION, UPDATE_SET_CLAUSE,
                INSERT_COLUMNS, INSERT_VALUES_LIST, POSTGRESQL_ON_CONFLICT_DO_CLAUSE,
                POSTGRESQL_RETURNING_CLAUSE, ANALYTIC_FUNCTION_SPEC, CREATE_TABLE_COLUMN_LIST,
                IF_SUBQUERY, WHILE_SUBQUERY, LOOP_SUBQUERY, CASE_SUBQUERY, EXCEPTION_CLAUSE,
                CTE_LIST, POSTGRESQL_FOR_CLAUSE, POSTGRESQL_OPTIONAL_CLAUSE)

        /**
         * INSERT_VALUES_LIST, INSERT_COLUMNS, CREATE_TABLE_COLUMN_LIST, CREATE_TABLE_ITEM_LIST and
         * WHERE_CLAUSE are also in nodesToFlatten, so one node type can match both sets.
         */
        private val sectionMarkers: Set<IElementType> = setOf(EXPRESSION_LIST, VALUES_LIST, EXPLICIT_COLUMN_NAMES_LIST,
                INSERT_VALUES_LIST, INSERT_COLUMNS, CREATE_TABLE_COLUMN_LIST, BINARY_AND_EXPRESSION, FROM_TABLE_LIST,
                WHERE_CLAUSE, CREATE_TABLE_ITEM_LIST)
        private val tableJoinWords: Set<IElementType> = setOf(KW_CROSS, KW_OUTER, KW_NATURAL, KW_FULL, KW_JOIN)

        private val unionStartWords: Set<IElementType> = setOf(KW_UNION, KW_EXCEPT, KW_INTERSECT)
        private val unionGluedWords: Set<IElementType> = setOf(KW_ALL, KW_DISTINCT)
        private val limitStopMarker: Set<IElementType> = setOf(SUBQUERY_EXPRESSION, SUBQUERY_EXPRESSION_PARENS, SELECT_CLAUSE,
                LIKE_PREDICATE, BINARY_ADD_EXPRESSION)

        /**
         * These lists live in the companion, so every block shares one copy. Reading any of them
         * before it is assigned throws UninitializedPropertyAccessException.
         */
        private lateinit var commonPatterns: List<FlowPattern>
        private lateinit var insertIntoTogetherPatterns: List<FlowPattern>
        private lateinit var insertIntoSeparatedPatterns: List<FlowPattern>
        private lateinit var postgresQueryPatterns: List<FlowPattern>
    }
}
