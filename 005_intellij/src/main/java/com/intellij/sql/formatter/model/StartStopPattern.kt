/*
 * A flow pattern that matches from a node accepted by the start matcher through the first later
 * node accepted by the stop matcher.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class StartStopPattern(
  applicableState: Byte?,
  resultState: Byte?,
  private val startMatcher: NodeMatcher,
  private val stopMatcher: NodeMatcher,
  override val role: BlockRole,
  producer: () -> SqlBlock
) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val n = nodes.size
    // At least two nodes are needed, one for the start and one for the stop.
    if (n - since < 2) return null
    if (nodes[since].doesntMatch(startMatcher)) return null
    for (i in since + 1 until n) {
      if (!nodes[i].matches(stopMatcher)) continue
      // The range includes the stop node. Example: since = 3 with a stop at 6 gives 3..6.
      return since until i + 1
    }
    return null
  }

}
