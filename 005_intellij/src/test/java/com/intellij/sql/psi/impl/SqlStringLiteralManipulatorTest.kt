package com.intellij.sql.psi.impl

import com.intellij.idea.Host
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.psi.SqlStringLiteralExpression
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A string literal of a script, through the element manipulator the host finds registered for it. */
class SqlStringLiteralManipulatorTest {
  @Test
  fun `the registered manipulator gives a literal's value range inside its quotes`(@TempDir dir: Path) {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), "select 'ab' from t;")
    val project = Host.openProject(dir)
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    val literal = PsiTreeUtil.findChildOfType(file, SqlStringLiteralExpression::class.java)!!
    assertEquals("ab", literal.value)
    assertEquals(TextRange(1, 3), ElementManipulators.getValueTextRange(literal))
    assertTrue(ElementManipulators.getManipulator(literal) is SqlStringLiteralManipulator)
  }

  @Test
  fun `a literal's new text parses in the literal's dialect as a string literal, as a content change asks`(@TempDir dir: Path) {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), "select 'ab' from t;")
    val project = Host.openProject(dir)
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    val literal = PsiTreeUtil.findChildOfType(file, SqlStringLiteralExpression::class.java)!!
    val replacement = SqlPsiElementFactory.createExpressionFromText("'it''s'", SqlImplUtil.getSqlDialectSafe(literal), literal)
    assertEquals("it's", (replacement as SqlStringLiteralExpression).value)
  }

  @Test
  fun `a MySQL literal's backslash-Z escape decodes to Ctrl-Z`(@TempDir dir: Path) {
    val file = parseMappedScript(dir, "MySQL", "select 'a\\Zb';")
    val literal = PsiTreeUtil.findChildOfType(file, SqlStringLiteralExpression::class.java)!!
    val decoded = StringBuilder()
    literal.createLiteralTextEscaper().decode(ElementManipulators.getValueTextRange(literal), decoded)
    assertEquals("a\u001Ab", decoded.toString())
  }
}
