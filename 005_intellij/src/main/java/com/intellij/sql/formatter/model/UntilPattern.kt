/*
 * A flow pattern that runs from since up to the first node matching the until matcher that is not
 * inside parentheses. Reaching the end of the list is allowed only when acceptEOF is set.
 */
package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.sql.isComment
import com.intellij.sql.psi.SqlCommonTokens

class UntilPattern(
  applicableState: Byte?,
  resultState: Byte?,
  private val canStartWithComment: Boolean,
  private val untilMatcher: NodeMatcher,
  private val acceptEOF: Boolean = true,
  override val role: BlockRole = BlockRole.NOTHING,
  producer: () -> SqlBlock
) : FlowPattern(applicableState, resultState, producer) {

  /**
   * This shorter constructor sets canStartWithComment to false.
   */
  constructor(
    applicableState: Byte?,
    resultState: Byte?,
    untilMatcher: NodeMatcher,
    acceptEOF: Boolean = true,
    role: BlockRole = BlockRole.NOTHING,
    producer: () -> SqlBlock
  ) : this(applicableState, resultState, false, untilMatcher, acceptEOF, role, producer)

  override fun process(context: SqlFormattingContext, nodes: List<ASTNode>, since: Int): IntRange? {
    val n = nodes.size
    if (since >= n) return null
    if (nodes[since].isComment() && !canStartWithComment) return null
    // A stop node at since would give an empty range, so it is rejected.
    if (nodes[since].matches(untilMatcher)) return null
    var par = 0
    for (k in since until n) {
      val theNode = nodes[k]
      // Depth is checked before the node's own parenthesis is counted. So a match on a left
      // parenthesis at depth 0 still ends the range. Example: for the nodes a ( b , c ) , with the
      // until matcher on commas, the comma at 3 is at depth 1 and is skipped, while the comma at 6
      // gives 0..5.
      if (par <= 0 && theNode.matches(untilMatcher)) {
        return since until k
      }
      val elementType = theNode.elementType
      if (elementType == SqlCommonTokens.SQL_LEFT_PAREN) {
        par++
      }
      else if (elementType == SqlCommonTokens.SQL_RIGHT_PAREN) {
        par--
      }
    }
    // When no stop is found, the range covers the rest of the list only if acceptEOF is set.
    return if (acceptEOF) since until n else null
  }

}
