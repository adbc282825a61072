/*
 * Builds a SQLite model by hand in one modification, then checks it three ways. First it navigates
 * the model: the column order and the foreign key's referenced table. Then it checks the text
 * SQLite's description service gives for a column, a key and a foreign key. Last, it writes the
 * model as XML and reads it back, and the re-read model must write the same text, so the
 * serializer and deserializer have to agree on every id and property. Host.start() runs first,
 * before the facade is looked up.
 */
package com.intellij.database.dialects.sqlite.model

import com.intellij.database.Dbms
import com.intellij.database.model.DescriptionOptions
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.serialization.deserialize
import com.intellij.database.model.serialization.serialize
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.CodeBuilder
import com.intellij.database.util.DasUtil
import com.intellij.idea.Host
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter
import com.thoughtworks.xstream.io.xml.XppReader
import io.github.xstream.mxparser.MXParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.StringReader
import java.io.StringWriter
import java.sql.Types

/** SQLite's registered model facade builds a model: a schema, tables with columns, a key and a foreign key. */
class SqliteModelTest {
  /** As the JDBC introspector stores a column's type: with its JDBC type code. */
  private val integer = DasUnresolvedTypeReference.of(DataTypeFactory.of("integer", Types.INTEGER, false, false, null, false))

  /**
   * Used on both the built model and the read-back one, so the two texts can be compared character
   * for character.
   */
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `the SQLite facade's model is navigated, described, and written as XML and read back the same`() {
    Host.start()
    assertInstanceOf(SqliteModelFacade::class.java, ModelFacade.forDbms(Dbms.SQLITE))
    // BLACK_HOLE is the same factory that is passed again when the XML is read back.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.SQLITE, SqliteModel::class.java)
    // All objects are created inside modify; the reads below run only after it returns.
    model.modify(SqliteRoot::class.java) { root ->
      val main = root.schemas.createOrGet("main")
      val p = main.tables.createOrGet("p")
      p.columns.createOrGet("id").storedType = integer
      p.keys.createOrGet("p_pk").apply { isPrimary = true; setColNames("id") }
      val t = main.tables.createOrGet("t")
      t.columns.createOrGet("id").apply { storedType = integer; isNotNull = true }
      t.columns.createOrGet("p_id").storedType = integer
      // The referenced table is given only by the name "p"; the assertSame below checks that
      // refTable resolves that name to the table p in the same schema.
      t.foreignKeys.createOrGet("t_p").apply { setColNames("p_id"); refTableRef = BasicNameReference.create("p"); setRefColNames("id") }
    }

    val main = (model.root as SqliteRoot).schemas.get("main")!!
    val t = main.tables.get("t")!!
    // Columns come back in creation order: id, then p_id.
    assertEquals(listOf("id", "p_id"), DasUtil.getColumns(t).map { it.name }.toList())
    val fk = t.foreignKeys.get("t_p")!!
    assertSame(main.tables.get("p"), fk.refTable)
    assertTrue(DasUtil.isForeign(t.columns.get("p_id")!!))

    val describer = ModelFacade.forDbms(Dbms.SQLITE).descriptionService
    // A lambda, so each description below gets a new Context with its own CodeBuilder.
    val context = { DescriptionService.Context(DescriptionOptions.EMPTY, CodeBuilder()) }
    // NN comes from the isNotNull set on t.id.
    assertEquals("integer NN", describer.content(t.columns.get("id")!!, context()))
    assertEquals("PK (id)", describer.content(main.tables.get("p")!!.keys.get("p_pk")!!, context()))
    // The foreign key was given only a table and a column, yet its text names p_pk in brackets:
    // the key of p over the referenced column id.
    assertEquals("foreign key (p_id) -> p[.p_pk] (id)", describer.content(fk, context()))

    val text = xml(model)
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"SQLITE\" family-id=\"SQLITE\" format-version=\"4.53\">"), text)
    // The foreign key's parent id, 4, is table t's id, so these numbers depend on the order in
    // which objects were created above.
    assertTrue("<foreign-key id=\"9\" parent=\"4\" name=\"t_p\">" in text, text)
    // The DBMS comes from the dbms attribute in the text, so the result is a SqliteModel without
    // naming the class here.
    val back = deserialize(XppReader(StringReader(text), MXParser()), ModelFactory.BLACK_HOLE)
    assertInstanceOf(SqliteModel::class.java, back)
    assertEquals(text, xml(back))
  }
}
