/*
 * Stateless factory that builds a new SqlLineCommentBlock on each call.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockSelectSectionCompanionCommonPatternsClosure : () -> SqlLineCommentBlock{
  override fun invoke(): SqlLineCommentBlock {
    return SqlLineCommentBlock()
  }
}
