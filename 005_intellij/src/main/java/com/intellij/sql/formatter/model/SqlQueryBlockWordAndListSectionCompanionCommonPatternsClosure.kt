/*
 * Each call constructs a distinct SqlLineCommentBlock; the object keeps no state.
 */
package com.intellij.sql.formatter.model

object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure : () -> SqlLineCommentBlock{
  override fun invoke(): SqlLineCommentBlock {
    return SqlLineCommentBlock()
  }
}
