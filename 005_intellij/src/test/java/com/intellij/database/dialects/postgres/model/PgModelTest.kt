/*
 * Builds a PostgreSQL model through the registered facade: database ide, schema public, table p
 * with key p_pk, and table t whose foreign key t_p names p by bare name. It then checks navigation
 * and an XML round trip in which serialize writes the model, XppReader with MXParser reads it
 * back, and the rewritten text must match. Unlike the Oracle model, the root holds databases, so
 * every lookup goes root, database, schema, table.
 */
package com.intellij.database.dialects.postgres.model

import com.intellij.database.Dbms
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.serialization.deserialize
import com.intellij.database.model.serialization.serialize
import com.intellij.database.types.DasUnresolvedTypeReference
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

/** PostgreSQL's registered model facade builds a model: a database, a schema, tables with columns, a key and a foreign key. */
class PgModelTest {
  /**
   * An unresolved integer type with JDBC type INTEGER, shared by all three columns.
   */
  private val integer = DasUnresolvedTypeReference.of(DataTypeFactory.of("integer", Types.INTEGER, false, false, null, false))

  /**
   * The same serialize call is used for the original and the read-back model, so the two texts
   * compare as plain strings.
   */
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `the PostgreSQL facade's model is navigated, and written as XML and read back the same`() {
    Host.start()
    assertInstanceOf(PgModelFacade::class.java, ModelFacade.forDbms(Dbms.POSTGRES))
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES, PgModel::class.java)
    model.modify(PgRoot::class.java) { root ->
      val schema = root.databases.createOrGet("ide").schemas.createOrGet("public")
      val p = schema.tables.createOrGet("p")
      p.columns.createOrGet("id").storedType = integer
      p.keys.createOrGet("p_pk").apply { isPrimary = true; setColNames("id") }
      val t = schema.tables.createOrGet("t")
      t.columns.createOrGet("id").apply { storedType = integer; isNotNull = true }
      t.columns.createOrGet("p_id").storedType = integer
      t.foreignKeys.createOrGet("t_p").apply { setColNames("p_id"); refTableRef = BasicNameReference.create("p"); setRefColNames("id") }
    }

    val schema = (model.root as PgRoot).databases.get("ide")!!.schemas.get("public")!!
    val t = schema.tables.get("t")!!
    // Columns come back in creation order.
    assertEquals(listOf("id", "p_id"), DasUtil.getColumns(t).map { it.name }.toList())
    val fk = t.foreignKeys.get("t_p")!!
    // The bare name p resolves within t's schema to the table p itself.
    assertSame(schema.tables.get("p"), fk.refTable)
    assertTrue(DasUtil.isForeign(t.columns.get("p_id")!!))

    val text = xml(model)
    // The whole root start tag is checked, family-id and format-version included, so a change to
    // either breaks this line.
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"POSTGRES\" family-id=\"POSTGRES\" format-version=\"4.53\">"), text)
    // The foreign key's element carries its name, and its target is stored as the plain table name
    // p.
    assertTrue("<foreign-key id=\"10\" parent=\"5\" name=\"t_p\">" in text && "<RefTableName>p</RefTableName>" in text, text)
    val back = deserialize(XppReader(StringReader(text), MXParser()), ModelFactory.BLACK_HOLE)
    // No model class is passed to deserialize, yet the result has to be a PgModel.
    assertInstanceOf(PgModel::class.java, back)
    // Equal text shows the read-back model serializes to the same text as the original.
    assertEquals(text, xml(back))
  }
}
