/*
 * Builds a small SQLite model, copies it with ModelLightCopier, and checks that the copy
 * serializes to the same XML. It then looks up a column by its path in both models. A second test
 * nests modify calls and checks that a listener on the model receives the objects created in both
 * the inner and the outer block.
 */
package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.dialects.sqlite.model.SqliteModel
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.serialization.serialize
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.ObjectPaths
import com.intellij.database.util.QNameUtil
import com.intellij.idea.Host
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Test
import java.io.StringWriter
import java.sql.Types

/** The model core: a model's objects found by their paths, and a copy of a model equal to its source. */
class ModelLightCopierTest {
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `a copy of a SQLite model writes as its source does, and a path finds the same object in both`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)
    model.modify(SqliteRoot::class.java) { root ->
      val t = root.schemas.createOrGet("main").tables.createOrGet("t")
      t.columns.createOrGet("id").storedType = DasUnresolvedTypeReference.of(DataTypeFactory.of("integer", Types.INTEGER, false, false, null, false))
      t.keys.createOrGet("t_pk").apply { isPrimary = true; setColNames("id") }
    }
    val copy = ModelLightCopier.copy(model, ModelFactory.BLACK_HOLE, false, false)
    // Equal XML shows that the copy kept every object, id and property.
    assertEquals(xml(model), xml(copy))

    val id = (model.root as SqliteRoot).schemas.get("main")!!.tables.get("t")!!.columns.get("id")!!
    val path = ObjectPaths.of(id)
    // In the source, the path finds exactly one object: the column itself.
    assertEquals(listOf(id), QNameUtil.findByPath(model, path).toList())
    val copied = QNameUtil.findByPath(copy, path).single()
    // The copy holds new objects, found by the same path.
    assertNotSame(id, copied)
    assertEquals(ObjectKind.COLUMN to "id", copied.kind to copied.name)
  }

  @Test
  fun `a change made after a nested modification still reaches the model's listeners`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)
    val created = mutableListOf<String>()
    // The listener collects the name of each object in each change it is given.
    model.addListener { c, _, _ -> c.mapTo(created) { it.name } }
    model.modify(SqliteRoot::class.java) { root ->
      model.modify(SqliteRoot::class.java) { it.schemas.createOrGet("main") }
      root.schemas.createOrGet("temp")
    }
    // Sorted, because the order in which the listener sees the two schemas is not checked.
    assertEquals(listOf("main", "temp"), created.sorted())
  }
}
