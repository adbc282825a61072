/*
 * Matches a run that starts with a node the first matcher accepts and goes on while the following
 * nodes are fed one at a time to a FlowContinuePattern. The continuation picks where the run ends
 * and may trim it from the back by rollback. It also supplies the block role and the single-node
 * expansion flag.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.TokenType
import kotlin.math.min

class FirstAndContinuePattern(private val firstNodeMatcher: NodeMatcher,
                              private val continuePattern: FlowContinuePattern,
                              producer: () -> SqlBlock): FlowPattern(
    producer) {

    override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
        val n = nodes.size

        if (since >= n) return null
        val firstNode = nodes[since]

        if (!firstNodeMatcher.matches(firstNode)) return null // FORWARD
        // Zero means nothing accepted yet, and -1 means the run was rejected.
        var acceptedTill = 0
        // With since 10, a limit of 3 and 20 nodes, nodes 11 to 13 are examined; with no limit, k
        // reaches n and feeds null to mark the end of input.
        val nLimited = if (continuePattern.limitLength() == Int.MAX_VALUE) n else min(since + continuePattern.limitLength(), n)
        for(k in (since + 1)..nLimited) {
            if (acceptedTill != 0) break
            val node : ASTNode? = if (k < n) nodes[k] else null

            // Error elements and whitespace are skipped without being fed.
            if (node != null && (node is PsiErrorElement || node.elementType == TokenType.WHITE_SPACE)) continue
            when (continuePattern.input(node)) {
                StepResult.REJECT -> {
                    acceptedTill = -1; break
                }
                StepResult.ACCEPT_EXCLUSIVE -> {
                    acceptedTill = k; break
                }
                StepResult.ACCEPT_INCLUSIVE -> {
                    acceptedTill = k + 1; break
                }
                StepResult.FORWARD -> {

                }
            }
        }

        // For example, ACCEPT_INCLUSIVE at k 14 gives 15, and each trailing node the continuation
        // rolls back lowers it by one; a run that only got FORWARD keeps 0 and matches nothing.
        while (acceptedTill > since && continuePattern.rollback(nodes[acceptedTill - 1])) acceptedTill--

        return if (acceptedTill > since) since until acceptedTill else null
    }

    override val role: BlockRole
        get() = continuePattern.role

    override val expandSingleNode: Boolean
        get() = continuePattern.expandSingleNode()

    override fun getDescription() : String {
        return "Continue with $continuePattern"
    }
}
