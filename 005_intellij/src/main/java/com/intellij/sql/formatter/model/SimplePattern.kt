/*
 * Matches a starter node and every consecutive node after it that the continue matcher accepts,
 * and returns the whole run as a half-open range.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import kotlin.ranges.IntRange

/**
 * Simple block pattern with single `starter` and any matching/mandatory nodes
 */
internal class SimplePattern(
    applicableState: Byte?,
    resultState: Byte?,
    private val startWithMatcher: NodeMatcher,
    private val continueMatcher: NodeMatcher,
    private val continueIsMandatory: Boolean = false,
    override val role: BlockRole,
    producer: () -> SqlBlock,
) : FlowPattern(applicableState, resultState, producer) {

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        val n = nodes.size
        if (since >= n) return null

        val firstNode = nodes[since]
        if (firstNode.doesntMatch(startWithMatcher)) return null

        var k = 1
        while (since + k < n && nodes[since + k].matches(continueMatcher)) {
            k += 1
        }

        // k stays 1 when no continuing node follows, so with a mandatory continuation a lone
        // starter fails.
        if (k == 1 && continueIsMandatory) return null

        return since..<(since + k)
    }
}
