/*
 * Opens projects whose .idea files define one SQLite data source, its introspection scope and its
 * stored model. It compares the explorer tree that DvTreeStructureService dumps with the expected
 * lines. The first test shows a scope of the current schema hiding the temp schema and its table
 * x, while main shows its table and column. The second shows a negated schema condition, stored as
 * an id shared by the schema node and its table child, keeping only the schemas the pattern names.
 */
package com.intellij.database.view.structure

import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The Database explorer's tree of a project's data source, as the project's tree structure service gives it. */
class DvTreeStructureServiceTest {
  private val uuid = "0c9d8e7f-6a5b-4c3d-9e2f-1a0b9c8d7e6f"

  @Test
  fun `the tree shows the model a data source loads as the project opens, the namespaces in its scope alone`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea/dataSources"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="$uuid"><jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url></data-source></component></project>""")
    // The schema node with qname @ limits the tree to the current schema, the one the model marks
    // with Current; temp and its table x drop out.
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
      """<data-source name="db" uuid="$uuid"><schema-mapping><introspection-scope><node kind="schema" qname="@"/></introspection-scope>""" +
      """</schema-mapping></data-source></component></project>""")
    // the model as a refresh stored it: the current schema main, and temp, out of the scope
    Files.writeString(dir.resolve(".idea/dataSources/$uuid.xml"), """<?xml version="1.0" encoding="UTF-8"?>
      |<data-source name="db" uuid="$uuid">
      |  <database-model serializer="dbm" dbms="SQLITE" family-id="SQLITE" format-version="4.53">
      |    <root id="1"/>
      |    <schema id="2" parent="1" name="main"><Current>1</Current></schema>
      |    <schema id="3" parent="1" name="temp"/>
      |    <table id="4" parent="2" name="t"/>
      |    <table id="5" parent="3" name="x"/>
      |    <column id="6" parent="4" name="id"><Position>1</Position></column>
      |  </database-model>
      |</data-source>""".trimMargin())
    // The service is read right after opening with no refresh, so the tree comes from the stored
    // model alone.
    val tree = Host.openProject(dir).getService(DvTreeStructureService::class.java)
    // Each level is indented by four more spaces: root, data source, schema, table folder, table,
    // column folder, column. Blank lines of the dump are filtered out before comparing.
    assertEquals(listOf("Database", "    db", "        main", "            table", "                t", "                    column",
                        "                        id"),
                 tree.dumpTheTree().lines().filter { it.isNotBlank() })
  }

  @Test
  fun `a scope whose schema condition is a table entry of its own node shows the matching schemas alone`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea/dataSources"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="$uuid"><jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url></data-source></component></project>""")
    // the form the serializer writes for a condition used twice: its id on the node, its entry among the children
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
      """<data-source name="db" uuid="$uuid"><schema-mapping><introspection-scope><node kind="schema" negative="1" condition-id="0">""" +
      """<condition id="0" value="ma.*"/><node kind="table" negative="1" condition-id="0"/></node></introspection-scope>""" +
      """</schema-mapping></data-source></component></project>""")
    Files.writeString(dir.resolve(".idea/dataSources/$uuid.xml"), """<?xml version="1.0" encoding="UTF-8"?>
      |<data-source name="db" uuid="$uuid">
      |  <database-model serializer="dbm" dbms="SQLITE" family-id="SQLITE" format-version="4.53">
      |    <root id="1"/>
      |    <schema id="2" parent="1" name="main"><Current>1</Current></schema>
      |    <schema id="3" parent="1" name="temp"/>
      |  </database-model>
      |</data-source>""".trimMargin())
    val tree = Host.openProject(dir).getService(DvTreeStructureService::class.java)
    // Both negated nodes share condition 0 with value ma.*, and only main survives while temp is
    // dropped. The model has no tables, so the tree ends at the schema.
    assertEquals(listOf("Database", "    db", "        main"), tree.dumpTheTree().lines().filter { it.isNotBlank() })
  }
}
