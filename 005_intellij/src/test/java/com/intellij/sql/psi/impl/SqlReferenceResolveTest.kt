package com.intellij.sql.psi.impl

import com.intellij.database.psi.DbNamespace
import com.intellij.database.psi.DbTable
import com.intellij.database.psi.refresh
import com.intellij.database.psi.sqliteProject
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.sql.psi.SqlReferenceExpression
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Names in a script resolved against the refreshed model of the script's data source, as go to declaration asks them. */
class SqlReferenceResolveTest {
  @TempDir lateinit var dir: Path

  /** The script [text] in SQLite, its data source refreshed. */
  private fun script(text: String): PsiFile {
    val path = sqliteProject(dir, "create table person(id integer primary key, name text)", text)
    val project = Host.openProject(dir)
    refresh(project)
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!)!!
  }

  /** What the innermost SQL reference that ends with [at] resolves to. */
  private fun PsiFile.resolve(at: String): PsiElement? {
    val offset = text.indexOf(at) + at.length - 1
    val reference = generateSequence(findElementAt(offset)) { it.parent }.filterIsInstance<SqlReferenceExpression>().first()
    return reference.reference.resolve()
  }

  @Test
  fun `a table resolves to the data source's table`() {
    Host.start()
    val target = script("select * from person;").resolve("person")
    assertTrue(target is DbTable && target.name == "person", "$target")
  }

  @Test
  fun `a table qualified by its schema resolves through the schema's objects`() {
    Host.start()
    val file = script("select * from main.person;")
    val target = file.resolve("main.person")
    assertTrue(target is DbTable && target.name == "person", "$target")
    assertEquals("main", (file.resolve("main") as DbNamespace).name)
  }
}
