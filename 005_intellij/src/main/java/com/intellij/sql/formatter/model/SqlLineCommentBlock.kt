package com.intellij.sql.formatter.model

import com.intellij.psi.PsiDocCommentBase
import com.intellij.psi.util.PsiTreeUtil

class SqlLineCommentBlock(
) : SqlCommentBlock() {
  init {
    role = BlockRole.LINE_COMMENT
  }

  // true when nothing but whitespace with a line break precedes the comment
  fun isWholeString(): Boolean {
    // Whitespace leaves count here, so a preceding newline is seen in the whitespace itself; a
    // comment at file start has no previous leaf.
    val leftElement = PsiTreeUtil.prevLeaf(blockNode.psi, false)
    return leftElement == null || leftElement.textContains('\n')
  }

  // true when the comment ends a line of code
  val isEgyptianComment: Boolean get() = !isWholeString()

  // true for a documentation comment
  val isDocComment: Boolean get() = blockNode.psi is PsiDocCommentBase

  override fun incomplete() = false
}
