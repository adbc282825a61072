/*
 * Matches one node at since when the matcher accepts it, giving a one-node range that moves the
 * state and produces no block.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class EpsilonPattern(applicableState:Byte, resultState:Byte, val matcher: NodeMatcher) : FlowPattern(applicableState, resultState, NoBlockProducer) {
    /**
     * An epsilon step must leave the state changed.
     */
    init { assert(applicableState != resultState, { "Epsilon rule must change the state." }) }

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        val n = nodes.size

        if (since >= n) return null

        if (nodes[since].matches(matcher)) {
            return since..since
        }

        return null
    }

    override fun getDescription(): CharSequence {
        return matcher.toString()
    }
}
