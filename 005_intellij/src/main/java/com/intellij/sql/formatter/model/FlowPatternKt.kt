/*
 * Scans a flat list of sibling nodes and returns indexes or lengths, not ranges, for how far a
 * matcher row, a paren-balanced run or trailing comments reach.
 */
@file:JvmName("FlowPatternKt")

package com.intellij.sql.formatter.model

import com.intellij.sql.isWhitespaceOrComment
import com.intellij.sql.isWhitespace
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens

/**
 * Returns how many nodes were consumed, counting skipped whitespace and comments, to match every
 * row matcher in order. It returns 0 on a mismatch, on an empty matcher list, or when the nodes
 * run out first.
 */
internal fun parseRow(nodes: List<ASTNode>, since: Int, rowMatchers: List<NodeMatcher>): Int {
    val n = nodes.size
    val l = rowMatchers.size

    var s = since
    var m = 0
    while (s < n && m < l) {
        val node = nodes[s++]
        if (node.isWhitespaceOrComment()) continue

        val matcher = rowMatchers[m++]
        if (!matcher.matches(node)) return 0
        if (m == l) return s - since
    }

    return 0
}

/**
 * Returns the first index from since on where untilMatcher matches outside any parentheses opened
 * during the scan, or n if there is none; an extra closing paren drives par negative, which still
 * counts as outside.
 */
internal fun parseUntil(nodes: List<ASTNode>, since: Int, untilMatcher: NodeMatcher): Int {
    val n = nodes.size

    var par = 0
    for (k in since..n - 1) {
        val theNode = nodes[k]
        if (par <= 0 && theNode.matches(untilMatcher)) return k

        val elementType = theNode.elementType

        if (elementType == SqlCommonTokens.SQL_LEFT_PAREN) par++
        else if (elementType == SqlCommonTokens.SQL_RIGHT_PAREN) par--
    }
    return n
}

/**
 * Pulls end back over trailing whitespace and comments, cutting where the text before such a node
 * holds a line break, and repeats until nothing changes; the begin node is never examined.
 */
internal fun stepCommentBack(context: SqlFormattingContext, nodes: List<ASTNode>, begin: Int, end: Int) : Int {
    var currentEnd = end
    while(true) {
        assert(begin >= 0)
        assert(currentEnd <= nodes.size)

        var newEnd = currentEnd
        for (k in (currentEnd-1) downTo begin + 1) {
            val nodeEnd = nodes[k]
            if (nodeEnd.isWhitespaceOrComment()) {
                val nodePreEnd = nodes[k - 1]
                if (context.textContainsBetween(nodePreEnd, nodeEnd, '\n')) {
                    newEnd = k
                    break
                }
            } else break
        }
        if (newEnd == currentEnd) break
        currentEnd = newEnd
    }
    return currentEnd
}

/**
 * Unlike parseRow, this does not skip comments, and it returns nodes.size when only whitespace
 * remains.
 */
internal fun skipSpaces(index: Int, nodes: List<ASTNode>) : Int {
    val n = nodes.size
    var i = index
    while (i < n && nodes[i].isWhitespace()) {
        i++
    }
    return i
}
