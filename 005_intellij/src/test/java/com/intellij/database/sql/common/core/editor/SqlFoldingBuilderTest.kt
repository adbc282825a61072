/*
 * Opens a project, writes a SQL script and runs the SQL folding builder, picked from those
 * registered for the file's language, directly on the file's document. The fold ranges, their
 * placeholders and their default state are all checked. The multi-line create statement and its
 * column list fold, 12345 does not, and 1234567 folds to a placeholder with underscores between
 * digit groups. No region starts collapsed.
 */
package com.intellij.database.sql.common.core.editor

import com.intellij.idea.Host
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.LanguageFolding
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The editor's folding pass on a script, through the folding builder registered for SQL. */
class SqlFoldingBuilderTest {
  @Test
  fun `a statement over several lines and its list fold, a short number does not, a long one shows its digit groups`(@TempDir dir: Path) {
    Host.start()
    val project = Host.openProject(dir)
    val text = "create table t (\n  a int,\n  b int\n);\nselect 12345 from t;\nselect 1234567 from t;\n"
    val vf = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("q.sql"), text))!!
    val file = PsiManager.getInstance(project).findFile(vf)!!
    // single fails unless exactly one SqlFoldingBuilder is registered for the language.
    val builder = LanguageFolding.INSTANCE.allForLanguage(file.language).single { it is SqlFoldingBuilder } as FoldingBuilderEx
    // Passing false asks for the full folding pass rather than the quick one.
    val regions = builder.buildFoldRegions(file, FileDocumentManager.getInstance().getDocument(vf)!!, false)
    assertEquals(listOf("create table t (\n  a int,\n  b int\n)", "(\n  a int,\n  b int\n)", "1234567"), regions.map { it.range.substring(text) })
    assertEquals(listOf("create table t...", "( a int, ... )", "1_234_567"), regions.map { builder.getPlaceholderText(it.element) })
    assertEquals(listOf(false, false, false), regions.map { builder.isCollapsedByDefault(it.element) })
  }
}
