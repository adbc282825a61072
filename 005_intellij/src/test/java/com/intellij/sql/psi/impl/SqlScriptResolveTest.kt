/*
 * Checks that references in a plain SQL script resolve against the DDL written in the same script.
 * The test starts the host, writes the script into a temp dir, opens that dir as a project and
 * takes the file's PSI. It then picks reference expressions by text position and resolves them: a
 * table name to its CREATE TABLE statement, a column to its column definition, and a table the
 * script never creates to null.
 */
package com.intellij.sql.psi.impl

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlReferenceExpression
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A script's own DDL is a model its references resolve in, found by the walk up from the reference. */
class SqlScriptResolveTest {
  @Test
  fun `names of a generic script resolve to its CREATE TABLE, an unknown table to nothing`(@TempDir dir: Path) {
    Host.start()
    val text = "create table t (a int);\nselect a from t;\nselect b from u;"
    val path = Files.writeString(dir.resolve("q.sql"), text)
    val project = Host.openProject(dir)
    val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    // indexOf finds the first occurrence of the text. For example, "t;" first occurs in "from t;",
    // because the DDL has "t (" and "t)" but no "t;". findElementAt gives the leaf token, and
    // getParentOfType walks up to the nearest reference expression; the !! fails the test when
    // there is none.
    fun ref(at: String) = PsiTreeUtil.getParentOfType(psi.findElementAt(text.indexOf(at)), SqlReferenceExpression::class.java)!!
    assertInstanceOf(SqlCreateTableStatement::class.java, ref("t;").resolve())
    // assertInstanceOf returns the value it checked, already cast, so its name can be read
    // directly.
    assertEquals("a", assertInstanceOf(SqlColumnDefinition::class.java, ref("a from").resolve()).name)
    assertNull(ref("u;").resolve())
  }
}
