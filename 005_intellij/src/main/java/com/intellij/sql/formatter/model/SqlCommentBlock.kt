package com.intellij.sql.formatter.model

/**
 * Comment blocks.
 *
 * @see SqlLineCommentBlock
 * @see SqlBlockCommentBlock
 */
sealed class SqlCommentBlock : SqlLeafBlock()
