/*
 * Accepts the one node at since when the matcher accepts it and produces since..since, otherwise
 * null. The extra constructors let callers leave out the role, or both states, which then become
 * BlockRole.NOTHING and null.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import kotlin.ranges.IntRange

/**
 * Matches a single node accepted by [matcher]
 */
class SingletonPattern(
    applicableState: Byte?,
    resultState: Byte?,
    val matcher: NodeMatcher,
    override val role: BlockRole,
    producer: () -> SqlBlock,
) : FlowPattern(applicableState, resultState, producer) {
    constructor(
        applicableState: Byte?,
        resultState: Byte?,
        matcher: NodeMatcher,
        producer: () -> SqlBlock,
    ) : this(applicableState, resultState, matcher, BlockRole.NOTHING, producer)

    constructor(matcher: NodeMatcher, role: BlockRole = BlockRole.NOTHING, producer: () -> SqlBlock) : this(
        null,
        null,
        matcher,
        role,
        producer
    )

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        // An index past the end, for example since 5 with 5 nodes, yields null instead of
        // throwing.
        if (since < nodes.size) return if (matcher.matches(nodes[since])) since..since else null
        return null;
    }

    override fun getDescription(): CharSequence = matcher.toString()
}
