/*
 * A flow pattern that matches the longest run of consecutive nodes accepted by one matcher,
 * starting at since.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class TypePattern(
  applicableState: Byte?,
  resultState: Byte?,
  private val nodeMatcher: NodeMatcher,
  override val role: BlockRole,
  producer: () -> SqlBlock
) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val n = nodes.size
    if (nodes[since].doesntMatch(nodeMatcher)) return null
    var i = since + 1
    // Example: if nodes 2, 3 and 4 match and node 5 does not, since = 2 gives the range 2..4.
    while (i < n && nodes[i].matches(nodeMatcher)) i++
    return since until i
  }

}
