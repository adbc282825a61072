/*
 * Computes the indent for a new line in SQL files during indent-on-Enter. It commits the document,
 * takes the SQL PSI (the template data language's PSI for template files) and reads SQL code style
 * settings. It then builds a formatting model limited to a small range around the offset and finds
 * the blocks on either side of the offset. Either the leaf under the caret or the parent of those
 * blocks supplies the indent. Any step that cannot go on returns DO_NOT_ADJUST.
 */
package com.intellij.sql.formatter

import com.intellij.sql.fitInto
import com.intellij.formatting.FormattingMode
import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.model.SqlLeafBlock
import com.intellij.sql.formatter.model.SqlRootBlock
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyles

import com.intellij.sql.psi.SqlFile

internal class SqlLineIndentProvider : LineIndentProvider {
  override fun isSuitableFor(language: Language?): Boolean {
    return language is SqlLanguageDialect
  }

  override fun getLineIndent(project: Project, editor: Editor, language: Language?, offset: Int): String? {
    val document = editor.document
    val documentManager = PsiDocumentManager.getInstance(project)
    // Committing first makes the PSI match the document text, so the model below is built from
    // what the user actually typed.
    documentManager.commitDocument(document)

    val virtualFile = editor.virtualFile

    var file = documentManager.getPsiFile(document)
    val viewProvider = file?.viewProvider
    if (viewProvider is TemplateLanguageFileViewProvider) {
      file = viewProvider.getPsi(viewProvider.templateDataLanguage)
    }
    // Returning DO_NOT_ADJUST leaves the indent of a non-SQL file untouched.
    if (file !is SqlFile) return LineIndentProvider.DO_NOT_ADJUST

    // Settings come from the editor's virtual file when there is one, otherwise from the PSI file
    // itself.
    val settings: SqlCodeStyleSettings = if (virtualFile != null) SqlCodeStyles.getSqlSettings(project, editor.virtualFile) else SqlCodeStyles.getSqlSettings(file)

    if (settings.DISABLE_FORMATTING) return LineIndentProvider.DO_NOT_ADJUST

    val length = document.textLength

    // one character on each side of the caret, clamped to the document
    val interestingTextRange = TextRange(
      (offset - 1).fitInto(0..length),
      (offset + 1).fitInto(0..length)
    )

    // Only blocks touching the narrow range matter for the indent, so the model is built just for
    // it in ADJUST_INDENT_ON_ENTER mode.
    val model = SqlFormattingModelBuilder.makeModel(
      file, FormattingMode.ADJUST_INDENT_ON_ENTER,
      document, interestingTextRange, null)

    val root = model.rootBlock
    if (root !is SqlRootBlock) {
      return LineIndentProvider.DO_NOT_ADJUST
    }

    // The pair found here may be swapped by adjustEnclosingBlocks for the deepest unfinished
    // trailing block, so Enter after an incomplete construct indents inside it.
    var adjacentBlock = findEnclosingBlocks(root, offset)
    adjacentBlock = adjacentBlock.adjustEnclosingBlocks()

    // With no common parent there is nothing to compute the indent against.
    val blockOnTheRightParent = adjacentBlock.parent ?: return LineIndentProvider.DO_NOT_ADJUST

    return when {
      // The same leaf on both sides means the offset lies strictly inside one token, so
      // leaf-specific rules apply instead of the parent's.
      adjacentBlock.same && adjacentBlock.block1 is SqlLeafBlock -> adjacentBlock.getLineIndentInsideLeaf(offset)
      else -> blockOnTheRightParent.getNewLineIndent(adjacentBlock)
    }
  }
}
