/*
 * A flow pattern that begins at a node matching the start matcher. It runs until parseUntil stops,
 * after stepCommentBack has possibly moved that end back.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class StartUntilPattern(
  applicableState: Byte?,
  resultState: Byte?,
  private val startMatcher: NodeMatcher,
  private val untilMatcher: NodeMatcher,
  override val role: BlockRole = BlockRole.NOTHING,
  producer: () -> SqlBlock
) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val n = nodes.size
    if (since >= n) return null
    if (nodes[since].doesntMatch(startMatcher)) return null
    // The search starts after the start node.
    var m = parseUntil(nodes, since + 1, untilMatcher)
    m = stepCommentBack(context, nodes, since, m)
    // Only a non-empty range is accepted.
    return if (m - since > 0) {
      since until m
    }
    else {
      null
    }
  }

}
