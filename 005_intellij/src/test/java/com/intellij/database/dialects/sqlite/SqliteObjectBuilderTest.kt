package com.intellij.database.dialects.sqlite

import com.intellij.database.Dbms
import com.intellij.database.dialects.sqlite.model.SqliteModel
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlPsiFacade
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A SQLite script's DDL built into a model by the SQL facade, through the object builder registered for SQLite. */
class SqliteObjectBuilderTest {
  @Test
  fun `CREATE TABLE of a SQLite script becomes a table with its columns, types, NOT NULL, default and primary key`(@TempDir dir: Path) {
    Host.start()
    assertInstanceOf(SqliteObjectBuilder::class.java, SqlObjectBuilder.EP.forDbms(Dbms.SQLITE))
    val path = Files.writeString(dir.resolve("q.sql"), "create table t (id integer primary key, name text not null default 'x');")
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="SQLite"/></component></project>""")
    val project = Host.openProject(dir)
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!) as SqlFile
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)

    val mapping = SqlPsiFacade.getInstance(project).buildModel(model, listOf(file), null)

    val t = (model.root as SqliteRoot).schemas.single().tables.get("t")!!
    assertEquals(listOf("id integer", "name text"), t.columns.map { "${it.name} ${it.dasType.specification}" }.toList())
    val name = t.columns.get("name")!!
    assertTrue(name.isNotNull)
    assertEquals("'x'", name.defaultExpression)
    assertTrue(t.keys.single().isPrimary)
    assertTrue(mapping.containsKey(t))
  }
}
