/*
 * The first test writes a project to disk and opens it. The project has a data source whose
 * EXTERNAL_DATA_PATH points to a file declaring virtual foreign keys, a local file setting the
 * introspection scope, and a stored model in which table t and view v each have a name column. The
 * test checks the keys through ModelRelationManager and the explorer tree. The second test builds
 * two SQLite models that differ in one column and substitutes the snapshot's schema into the other
 * model.
 */
package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.basic.BasicHierarchicalObject
import com.intellij.database.view.structure.DvTreeStructureService
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Virtual foreign keys: the ones a data source's external data file (its `EXTERNAL_DATA_PATH` property) declares; and a catalog snapshot's objects substituted into a model. */
class ModelExternalDataTest {
  @Test
  fun `a virtual foreign key of the data source's file is among the view's foreign keys and in the explorer`(@TempDir dir: Path) {
    Host.start()
    val uuid = "5e4d3c2b-1a09-4f8e-b7d6-c5b4a3928170"
    // Declares two keys: v_t_vfk, under view main.v, refers to main.t, and t_t_vfk, inside table
    // main.t with no path of its own, refers to t itself. Both map column name to name.
    Files.writeString(dir.resolve("vfk.xml"), """<data><object-set><view path="main.v">""" +
      """<table path="main.t" name="v_t_vfk" from="name" to="name"/></view>""" +
      """<table path="main.t"><table name="t_t_vfk" from="name" to="name"/></table></object-set></data>""")
    Files.createDirectories(dir.resolve(".idea/dataSources"))
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="$uuid"><jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url>""" +
      """<jdbc-additional-properties><property name="EXTERNAL_DATA_PATH" value="${dir.resolve("vfk.xml")}"/></jdbc-additional-properties>""" +
      """</data-source></component></project>""")
    // The introspection scope for the data source; its uuid has to match the one in
    // dataSources.xml.
    Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project><component name="dataSourceStorageLocal"><data-source name="db" uuid="$uuid">""" +
      """<schema-mapping><introspection-scope><node kind="schema" qname="@"/></introspection-scope></schema-mapping></data-source></component></project>""")
    // The stored model the project loads; trimMargin strips each line up to its |. The name
    // columns it lists are the ones the keys' from and to refer to.
    Files.writeString(dir.resolve(".idea/dataSources/$uuid.xml"), """<data-source name="db" uuid="$uuid">
      |<database-model serializer="dbm" dbms="SQLITE" family-id="SQLITE" format-version="4.53"><root id="1"/>
      |<schema id="2" parent="1" name="main"><Current>1</Current></schema><table id="3" parent="2" name="t"/><view id="4" parent="2" name="v"/>
      |<column id="5" parent="3" name="name"><Position>1</Position></column><column id="6" parent="4" name="name"><Position>1</Position></column>
      |</database-model></data-source>""".trimMargin())
    val project = Host.openProject(dir)
    // single relies on there being one table-like object named v.
    val view = DataSourceStorage.getProjectStorage(project).dataSources.single().model.traverser().traverse()
      .filter(DasTable::class.java).single { it.name == "v" }
    // the registered relation providers give it beside the model's own keys
    assertEquals(listOf("v_t_vfk (name) -> t (name)"), ModelRelationManager.getForeignKeys(project, view)
      .map { "${it.name} (${it.columnsRef.names().joinToString()}) -> ${it.refTableName} (${it.refColumns.names().joinToString()})" }.toList())
    // a key of no path refers to its own table, and so is among the keys that refer to that table
    val t = view.dasParent!!.getDasChildren(ObjectKind.TABLE).single { it.name == "t" } as DasTable
    // Passing t both as the table and as the referenced table selects keys that go from t to t.
    assertEquals(listOf("t_t_vfk"), ModelRelationManager.getForeignKeys(project, t, t).map { it.name }.toList())
    // the explorer implants it under the view
    val tree = project.getService(DvTreeStructureService::class.java).dumpTheTree().lines().map { it.trim() }
    // Only lines from v onward are searched, so the key has to appear after v in the dump.
    assertTrue(tree.dropWhile { it != "v" }.contains("v_t_vfk"), tree.joinToString("\n"))
  }

  @Test
  fun `a snapshot's schema substitutes the columns of a table whose own data matches`() {
    // main.t with the one column of [column]
    fun model(column: String) = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE).apply {
      modify(SqliteRoot::class.java) { root -> root.schemas.createOrGet("main").tables.createOrGet("t").columns.createOrGet(column) }
    }
    // model has column a, and snapshot has column b.
    val (model, snapshot) = model("a") to model("b")
    val what = (snapshot.root as SqliteRoot).schemas.get("main") as BasicHierarchicalObject
    // Substitution changes the model, so it runs inside modify.
    model.modify(SqliteRoot::class.java) { root -> DataSourceSnapshotManager.substituteChildren(root.schemas.get("main") as BasicHierarchicalObject, what) }
    // a is gone and b is there: the schema's children are replaced, not merged.
    assertEquals(listOf("b"), (model.root as SqliteRoot).schemas.get("main")!!.tables.get("t")!!.columns.map { it.name }.toList())
  }
}
