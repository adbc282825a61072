/*
 * Matches one node accepted by the matcher and widens the match to take in a trailing line
 * comment, so the node and its comment go into one block from producer.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import kotlin.ranges.IntRange

class NodeWithLineCommentPattern(
    private val matcher: NodeMatcher,
    producer: () -> SqlBlock,
) :
    FlowPattern(producer) {

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        val n = nodes.size
        if (since >= n) return null

        val node = nodes[since]
        if (node.doesntMatch(matcher)) return null

        val i = skipSpaces(since + 1, nodes)
        if (i >= n) return since..since

        val nextNode = nodes[i]
        // Example: node at 3 and a line comment at 5 on the same line give 3..5.
        if (LINE_COMMENT_TYPES.contains(nextNode.elementType) && context.onSameLine(node, nextNode)) return since..i

        return since..since
    }
}
