package com.intellij.sql.formatter.model

class SqlBlockCommentBlock : SqlCommentBlock() {
  // a block comment is incomplete until it is closed with "*/"
  override fun incomplete(): Boolean {
    val r = range
    var p = r.endOffset
    return r.length < 4
           || (r).endOffset.let { p = it; p < 4 }
           || (context.text[p - 2] != '*'
               || context.text[p - 1] != '/')
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val r = range
    if (r.length < 4) return null
    val b = r.startOffset + 2
    var p = b
    val n = r.endOffset - 2
    while (p < n && context.text[p].isWhitespace()) p++
    return context.currIndentOf(p, true)
  }
}
