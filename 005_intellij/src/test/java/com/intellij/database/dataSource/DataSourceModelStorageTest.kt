/*
 * Writes a data source's model to disk through DataSourceModelStorageImpl and checks it by opening
 * the project a second time. The test seeds dataSources.xml with one SQLite data source and
 * dataSources.local.xml with that data source's introspection scope. It then builds a SQLite model
 * in memory, assigns it to the data source and saves it. The saved file is named after the data
 * source's uuid.
 */
package com.intellij.database.dataSource

import com.intellij.database.Dbms
import com.intellij.database.dialects.sqlite.model.SqliteModel
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.DasModel
import com.intellij.database.model.DasObject
import com.intellij.database.model.ModelFactory
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A data source's model kept in the project's data-source storage, and read back as the project opens again. */
class DataSourceModelStorageTest {
  private val uuid = "6a1d2c3b-4e5f-4a7b-9c8d-0e1f2a3b4c5d"

  /**
   * Flattens a model into one "KIND name" string per object, in traversal order, so two models can
   * be compared as plain lists.
   */
  private fun lines(model: DasModel) = model.traverser().traverse().map { o: DasObject -> "${o.kind} ${o.name}" }.toList()

  @Test
  fun `a data source's model is saved in the storage's folder and loads again when the project opens`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="$uuid"><jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url></data-source></component></project>""")
    // its scope, as the data source's local settings keep it: the current schema
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
      """<data-source name="db" uuid="$uuid"><schema-mapping><introspection-scope><node kind="schema" qname="@"/></introspection-scope>""" +
      """</schema-mapping></data-source></component></project>""")
    val project = Host.openProject(dir)
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)
    model.modify(SqliteRoot::class.java) { root ->
      val main = root.schemas.createOrGet("main").apply { isCurrent = true }
      main.tables.createOrGet("t").columns.createOrGet("id")
      root.schemas.createOrGet("temp").tables.createOrGet("x")
    }
    dataSource.model = model
    (DataSourceModelStorage.getStorage(project) as DataSourceModelStorageImpl).saveModel(dataSource)

    val text = Files.readString(dir.resolve(".idea/dataSources/$uuid.xml"))
    // The saved file begins with an XML declaration and a data-source root that carries the same
    // name and uuid as dataSources.xml.
    assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data-source name=\"db\" uuid=\"$uuid\">"), text)
    // the objects of the schemas in its scope alone
    val expected = listOf("SCHEMA main", "TABLE t", "COLUMN id", "SCHEMA temp")
    // The reopened project builds its storage afresh, so this list comes from the saved file and
    // not from the in-memory model. The table x under temp is missing, but temp itself is kept.
    assertEquals(expected, lines(DataSourceStorage.getProjectStorage(Host.openProject(dir)).dataSources.single().model))
  }
}
