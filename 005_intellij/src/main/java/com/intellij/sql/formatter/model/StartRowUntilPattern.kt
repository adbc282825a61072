/*
 * A flow pattern that matches a fixed row of matchers starting at since. It then extends the range
 * up to where parseUntil stops for the until matcher.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class StartRowUntilPattern(
  applicableState: Byte?,
  resultState: Byte?,
  private val startRowMatchers: List<NodeMatcher>,
  private val untilMatcher: NodeMatcher,
  override val role: BlockRole = BlockRole.NOTHING,
  producer: () -> SqlBlock
) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val m = startRowMatchers.size
    val n = nodes.size
    // Rejects early when fewer nodes remain than there are row matchers.
    if (since + m > n) return null
    val rowLength = parseRow(nodes, since, startRowMatchers)
    // A zero or negative row length means the row did not match.
    if (rowLength <= 0) return null
    val m2 = parseUntil(nodes, since + rowLength, untilMatcher)
    val tailLength = m2 - (since + rowLength)
    // The range runs from the row start up to, but not including, index m2.
    return if (tailLength >= 0) {
      since until m2
    }
    else {
      null
    }
  }

}
