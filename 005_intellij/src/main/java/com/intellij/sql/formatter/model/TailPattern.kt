/*
 * A flow pattern that takes every remaining node whenever the node at since matches the start
 * matcher.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode

class TailPattern(
  applicableState: Byte?,
  resultState: Byte?,
  private val startWithMatcher: NodeMatcher,
  override val role: BlockRole,
  producer: () -> SqlBlock
) : FlowPattern(applicableState, resultState, producer) {

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val n = nodes.size
    // Checking since < n first keeps the index read inside the list when since is at the end.
    if (since < n && nodes[since].matches(startWithMatcher)) {
      return since until n
    }
    return null
  }

  override fun getDescription(): String {
    // Text returned by getDescription.
    return "TAIL starting with " + startWithMatcher
  }

}
