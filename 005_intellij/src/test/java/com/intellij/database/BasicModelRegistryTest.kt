/*
 * Starts the host, writes a project's data source settings with one SQLite data source, and opens
 * the project. It then attaches a model built by hand and checks that the registry leads from the
 * model, and from a table in it, back to that data source. It also checks that the data source's
 * node reports the model's root. Once the data source gets another model, the old model maps to
 * nothing.
 */
package com.intellij.database

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dialects.sqlite.model.SqliteModel
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.ModelFactory
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Model registries: a model, and an object in it, lead back to the project's data source that holds it. */
class BasicModelRegistryTest {
  @Test
  fun `a data source's model maps to it until another model replaces it`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    // Written before the project opens, so its storage loads exactly one data source, which
    // single() below requires.
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="1c2d3e4f-5a6b-4c7d-8e9f-0a1b2c3d4e5f"><jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url>""" +
      """</data-source></component></project>""")
    val dataSource = DataSourceStorage.getProjectStorage(Host.openProject(dir)).dataSources.single()
    val registry = BasicModelRegistry.instance()
    // the data source's node, as the database view lists it
    val node = registry.getDataSourceNode(dataSource)

    // Built in memory rather than by introspection; modify creates schema main holding table t.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)
    model.modify(SqliteRoot::class.java) { root -> root.schemas.createOrGet("main").tables.createOrGet("t") }
    dataSource.model = model
    val t = (model.root as SqliteRoot).schemas.get("main")!!.tables.get("t")!!
    assertSame(dataSource, registry.getDataSource(model))
    assertSame(dataSource, registry.getLocalDataSource(t))
    // The node was fetched before the model was set, yet it shows the new root, so it reads the
    // model when asked.
    assertSame(model.root, node.modelRoot)

    val next = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)
    // Replacing the model drops the old model's mapping and maps the new one.
    dataSource.model = next
    assertNull(registry.getDataSource(model))
    assertSame(dataSource, registry.getDataSource(next))
  }
}
