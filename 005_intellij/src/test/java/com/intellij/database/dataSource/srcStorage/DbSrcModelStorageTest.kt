package com.intellij.database.dataSource.srcStorage

import com.intellij.database.Dbms
import com.intellij.database.dialects.sqlite.model.SqliteModel
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.script.SimpleCompositeText
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The sources of a data source's objects, kept in its DDL source storage beside its model and read by the next start. */
class DbSrcModelStorageTest {
  private val uuid = "7d3e1f2a-9b8c-4d5e-a6f7-0b1c2d3e4f5a"

  /** A SQLite model of the project in [dir] with a view, made by the factory the DDL source storage gives for the data source. */
  private fun open(dir: Path): BasicModModel {
    Host.start()
    Files.createDirectories(dir.resolve(".idea"))
    val factory = DbSrcModelStorageService.getInstance().createFactory(Host.openProject(dir), uuid)
    return factory.createModel(Dbms.SQLITE, SqliteModel::class.java).apply {
      modify(SqliteRoot::class.java) { it.schemas.createOrGet("main").views.createOrGet("v") }
    }
  }

  private fun view(model: BasicModModel) = model.traverser().filter(BasicModSourceAware::class.java).single()

  /** The source as the next start reads it: the text from the file, its markup from the metadata. */
  private fun source(dir: Path, model: BasicModModel): CompositeText? =
    DbSrcModelStorage(null, uuid, dir.resolve(".idea/dataSources")).load(view(model))

  @Test
  fun `a view's source set on the model is kept in its file and read back with its fragments`(@TempDir dir: Path) {
    val model = open(dir)
    val text = PersistentMarkup.Builder().apply { add(CompositeText.Kind.FIXED_TEXT, 0, 15, null); add(CompositeText.Kind.ORIGINAL_TEXT, 15, 23, null) }
      .build("create view v  select 1")
    model.writeSources { view(model).sourceText = text }

    assertEquals("create view v  select 1", Files.readString(dir.resolve(".idea/dataSources/$uuid/schema/main/view/v.sql")))
    val read = source(dir, model)!!
    assertEquals(text.text.toString(), read.text.toString())
    assertEquals(listOf(CompositeText.Kind.FIXED_TEXT, CompositeText.Kind.ORIGINAL_TEXT), read.fragments.map { it.kind })
  }

  @Test
  fun `a schema renamed in the model takes its objects' sources along`(@TempDir dir: Path) {
    val model = open(dir)
    model.writeSources { view(model).sourceText = SimpleCompositeText("select 1", CompositeText.Kind.ORIGINAL_TEXT) }
    val schema = (view(model) as BasicModElement).parent as BasicNamedElement
    model.writeSources { model.modifyNamedElement(schema) { it.name = "other" } }

    assertFalse(Files.exists(dir.resolve(".idea/dataSources/$uuid/schema/main")))
    assertEquals("select 1", source(dir, model)?.text.toString())
  }
}
