/*
 * Opens a one-line script with the caret on "case" and takes the single SqlBlockHighlighterFactory
 * among the project's registered pass factories. It builds that factory's pass for the editor's
 * file and runs the collection step. Then it compares the collected ranges, read back as text, and
 * the matched flag.
 */
package com.intellij.sql.psi.impl.support

import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar
import com.intellij.codeInsight.daemon.impl.DaemonProgressIndicator
import com.intellij.psi.PsiDocumentManager
import com.intellij.sql.dialects.openScriptAt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The editor's pass that the registered SQL block highlighter makes: the keywords of the block at the caret, matched or not. */
class SqlBlockHighlighterFactoryTest {
  @Test
  fun `the caret on CASE highlights its WHEN, THEN, ELSE and END as matched`(@TempDir dir: Path) {
    val text = "select case when a = 1 then 'x' else 'y' end from t;"
    val (project, editor) = openScriptAt(dir, text, "case")
    // single() fails the test unless exactly one such factory is registered.
    val factory = TextEditorHighlightingPassRegistrar.getInstance(project).registeredFactories.filterIsInstance<SqlBlockHighlighterFactory>().single()
    val pass = factory.createHighlightingPass(PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!, editor)
      as SqlBlockHighlighterFactory.SqlBlockHighlightingPass
    // The collection step fills ranges and isMatched; a fresh indicator is passed because nothing
    // cancels it.
    pass.doCollectInformation(DaemonProgressIndicator())
    // Each range is cut from the script text, and the expected words are in document order.
    assertEquals(listOf("case", "when", "then", "else", "end"), pass.ranges.map { it.substring(text) })
    assertEquals(true, pass.isMatched)
  }
}
