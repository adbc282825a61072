/*
 * Finds a run of consecutive nodes, starting at a given index, that all satisfy a matcher, and
 * returns the run as an index range for a flow pattern. The run stops at the first node that does
 * not match, or where the context reports lines between two matched nodes.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import kotlin.ranges.IntRange

class AdjacentGroupPattern(private val matcher: NodeMatcher,
                           private val allowSingle: Boolean,
                           producer: () -> SqlBlock) : FlowPattern(producer) {

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        val size = nodes.size
        // Returns no group when no nodes remain, or when one remains and single-node groups are
        // not allowed.
        if (size - since == 0 || size - since == 1 && !allowSingle) return null

        var last = -1
        var lastNode: ASTNode? = null
        var i = since
        while (i < size) {
            val node = nodes[i]
            if (node.doesntMatch(matcher) || lastNode != null && context.textContainsLinesBetween(lastNode, node)) break
            lastNode = node
            last = i
            i++

            i = skipSpaces(i, nodes)
            if (i < size) {
                val forward = nodes[i]
                // A line comment on the same line as the matched node joins the group, so last
                // covers it while lastNode stays on the matched node.
                if (forward.elementType in LINE_COMMENT_TYPES && context.onSameLine(node, forward)) {
                    lastNode = node
                    last = i++
                }
            }
            i = skipSpaces(i, nodes)
        }

        // If lastNode is still nodes[since], only one node matched, even when a trailing comment
        // was added, so the group is rejected unless singles are allowed.
        if (last < 0 || !allowSingle && lastNode === nodes[since]) return null

        return since..last
    }
}
