/*
 * Joins SQL lines by collapsing the whitespace between them, not by editing PSI. The plain join
 * hook always declines, so all the work happens in the raw hook. That hook takes the leaves
 * between the first and last affected lines and walks them backwards, replacing each whitespace
 * leaf other than a single space. The replacement is nothing next to an opening or closing bracket
 * and one space otherwise. While it goes, it totals how far those edits move the original start
 * offset and returns the shifted start.
 */
package com.intellij.database.sql.common.impl.editor

import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate.CANNOT_JOIN
import com.intellij.codeInsight.editorActions.JoinRawLinesHandlerDelegate
import com.intellij.openapi.editor.Document
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlFile

class SqlJoinLinesHandler : JoinRawLinesHandlerDelegate {
  override fun tryJoinLines(document: Document, file: PsiFile, start: Int, end: Int): Int {
    // Declines every request, so joining in SQL files runs through tryJoinRawLines alone.
    return CANNOT_JOIN
  }

  override fun tryJoinRawLines(document: Document, file: PsiFile, start: Int, end: Int): Int {
    if (file !is SqlFile) return CANNOT_JOIN

    // Uses start - 1, so the range begins on the line holding the character just before start.
    val startLine = document.getLineNumber(start - 1)
    val endLine = document.getLineNumber(end)
    val fromOffset = document.getLineStartOffset(startLine)
    val toOffset = document.getLineEndOffset(endLine)

    var spaceChange = 0

    // Skips the leaf at the line start itself; if no leaf lies inside the range, the join is
    // declined.
    val fromPsi = PsiTreeUtil.nextLeaf(file.findElementAt(fromOffset)!!) ?: return CANNOT_JOIN
    val toPsi = PsiTreeUtil.prevLeaf(file.findElementAt(toOffset - 1)!!) ?: return CANNOT_JOIN
    // Declines when the range holds no leaves in forward order, for example when the lines hold a
    // single token.
    if (fromPsi.startOffset > toPsi.startOffset) return CANNOT_JOIN

    // walk backwards so that offsets of the not yet processed leaves stay valid
    var curPsi: PsiElement = toPsi
    while (curPsi != fromPsi) {
      // Whitespace that is already exactly one space is left as is, so it adds nothing to
      // spaceChange.
      if (curPsi is PsiWhiteSpace && curPsi.text != " ") {
        val whitespaceStartOffset = curPsi.startOffset
        val whitespaceEndOffset = curPsi.endOffset
        // After an opening bracket or before a closing bracket the whitespace is removed entirely,
        // so the lines join as "(a" rather than "( a".
        val whitespaceReplacement = if (PsiTreeUtil.prevLeaf(curPsi)?.elementType in NO_SPACE_AFTER_TOKENS
                                        || PsiTreeUtil.nextLeaf(curPsi)?.elementType in NO_SPACE_BEFORE_TOKENS) {
          ""
        }
        else {
          " "
        }
        document.replaceString(whitespaceStartOffset, whitespaceEndOffset, whitespaceReplacement)
        // Only whitespace ending at or before start shifts the caret position; edits after it leave
        // start unchanged.
        if (whitespaceEndOffset <= start) {
          // Example: "\n    " (5 characters) before start becomes " ", adding 4, so start 20
          // returns 16.
          spaceChange += whitespaceEndOffset - whitespaceStartOffset - whitespaceReplacement.length
        }
      }
      // The loop ends at fromPsi, which is never itself rewritten, or at the first leaf of the
      // file.
      curPsi = PsiTreeUtil.prevLeaf(curPsi) ?: break
    }

    return start - spaceChange
  }

  companion object {
    /**
     * The tokens are matched against the leaf before the whitespace and the leaf after it,
     * respectively.
     */
    private val NO_SPACE_AFTER_TOKENS = TokenSet.create(SqlCommonTokens.SQL_LEFT_PAREN,
                                                        SqlCommonTokens.SQL_LEFT_BRACKET,
                                                        SqlCommonTokens.SQL_LEFT_BRACE)
    private val NO_SPACE_BEFORE_TOKENS = TokenSet.create(SqlCommonTokens.SQL_RIGHT_PAREN,
                                                         SqlCommonTokens.SQL_RIGHT_BRACKET,
                                                         SqlCommonTokens.SQL_RIGHT_BRACE)
  }
}
