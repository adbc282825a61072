package com.intellij.sql.psi.impl

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlReferenceExpression
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A script's own DDL is a model its references resolve in, found by the walk up from the reference. */
class SqlScriptResolveTest {
  @Test
  fun `a table in FROM resolves to the script's CREATE TABLE`(@TempDir dir: Path) {
    Host.start()
    val text = "create table t (a int);\nselect a from t;"
    val path = Files.writeString(dir.resolve("q.sql"), text)
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="SQLite"/></component></project>""")
    val project = Host.openProject(dir)
    val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
    val ref = PsiTreeUtil.getParentOfType(psi.findElementAt(text.lastIndexOf('t')), SqlReferenceExpression::class.java)!!
    assertInstanceOf(SqlCreateTableStatement::class.java, ref.resolve())
  }
}
