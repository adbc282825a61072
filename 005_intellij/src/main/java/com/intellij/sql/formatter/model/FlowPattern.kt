/*
 * Base for formatter patterns, each of which tries to match a range of sibling AST nodes starting
 * at an index and names a producer for the block made from that range. A pattern may be tied to a
 * state change from applicableState to resultState, where null means unset. Subclasses override
 * role and expandSingleNode, and they add text to toString through getDescription.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

sealed class FlowPattern(val applicableState: Byte?, val resultState: Byte?, val producer: () -> SqlBlock) {

    /**
     * Patterns built this way carry no state change, so toString prints just the class name and
     * the description.
     */
    constructor(producer: () -> SqlBlock) : this(null, null, producer)

    /**
     * Returns the matched index range, or null when nothing matches at since.
     */
    abstract fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange?

    open val role: BlockRole
        get() = BlockRole.NOTHING

    open val expandSingleNode: Boolean
        get() = false

    override fun toString(): String {
        val builder = StringBuilder()

        builder.append(this::class.java.simpleName)

        // For example, applicable state 1 with no result state prints as [1->*].
        if (applicableState != null || resultState != null) {
            builder.append('[')
            if (applicableState != null) builder.append(applicableState)
            else builder.append('*')
            builder.append("->")
            if (resultState != null) builder.append(resultState)
            else builder.append('*')
            builder.append(']')
        }

        getDescription()?.let {builder.append('(').append(it).append(')')}

        return builder.toString()
    }

    protected open fun getDescription() : CharSequence? {
        return null
    }

    /**
     * The block producers the query's table and select element patterns name.
     */
    companion object {
        fun parenEndAction(): () -> SqlParenthesizedBlock = { SqlParenthesizedBlock() }
        fun lateralAction(): () -> SqlBlock = { SqlQueryBlock.LateralFunctionCall() }
        fun delimitedAction(): () -> SqlBlock = { SqlPhraseBlock() }
        fun joinAmendmentAction(): () -> SqlBlock = { SqlQueryBlock.JoinCondition() }
        fun emptyExpandAction(): () -> SqlBlock = { SqlParenthesizedBlock() }
        fun notEmptyExpandAction(): () -> SqlBlock = { SqlQueryBlock.ParenthesizedJoinTableExpression() }
        fun identifierAction(): () -> SqlBlock = { SqlAliasBlock() }
        fun equalAction(): () -> SqlBlock = { SqlSymbol() }
        fun asAction(): () -> SqlBlock = { SqlAS() }
        fun columnReferenceAction(): () -> SqlBlock = { SqlQueryBlock.SelectElementEssence() }
        fun shortColumnReferenceAction(): () -> SqlBlock = { SqlQueryBlock.SelectElementEssence() }
        fun commaAction(): () -> SqlBlock = { SqlComma() }
    }
}
