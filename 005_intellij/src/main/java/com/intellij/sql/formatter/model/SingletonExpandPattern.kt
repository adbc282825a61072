/*
 * Matches only the node at since when the matcher accepts it, and sets expandSingleNode to true.
 * The secondary constructor leaves both states null.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import kotlin.ranges.IntRange

class SingletonExpandPattern(
    applicableState: Byte?,
    resultState: Byte?,
    val matcher: NodeMatcher,
    override val role: BlockRole = BlockRole.NOTHING,
    producer: () -> SqlBlock,
) : FlowPattern(applicableState, resultState, producer) {
    constructor(
        matcher: NodeMatcher,
        role: BlockRole = BlockRole.NOTHING,
        producer: () -> SqlBlock,
    ) : this(null, null, matcher, role, producer)

    /**
     * Overridden to true, while process matches the same way as in SingletonPattern.
     */
    override val expandSingleNode: Boolean
        get() = true

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        if (since < nodes.size) return if (matcher.matches(nodes[since])) since..since else null
        return null;
    }

    override fun getDescription(): CharSequence = matcher.toString()
}
