/*
 * Predicate over SqlLineCommentBlock values whose result is the comment's own isWholeString()
 * answer.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWordAndListSectionConfigureFormattingAttributesClosure10 : (SqlLineCommentBlock) -> Boolean{
  override fun invoke(comment: SqlLineCommentBlock): Boolean {
    return comment.isWholeString()
  }
}
