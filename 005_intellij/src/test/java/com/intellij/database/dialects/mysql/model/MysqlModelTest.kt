/*
 * Builds a MySQL-family model by hand, first for MySQL and then for MariaDB, through the
 * black-hole factory. The model has a schema ide, a table p keyed on id, and a table t whose p_id
 * references p. The test then walks the model to check column order, the foreign key's resolved
 * table and the link back to the root. Finally it writes the model as XML, reads that XML back and
 * requires a second write to match the first exactly. Host.start() runs once before both dialects
 * are checked.
 */
package com.intellij.database.dialects.mysql.model

import com.intellij.database.Dbms
import com.intellij.database.dialects.maria.model.MariaModel
import com.intellij.database.dialects.maria.model.MariaModelFacade
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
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

/** MySQL's and MariaDB's registered model facades build a model: a schema, tables with columns, a key and a foreign key. */
class MysqlModelTest {
  /**
   * One unresolved int type reference, reused by all three columns of both tables.
   */
  private val integer = DasUnresolvedTypeReference.of(DataTypeFactory.of("int", Types.INTEGER, false, false, null, false))

  /**
   * Serializes the whole model into a pretty-printed string; it is called twice so the two outputs
   * can be compared.
   */
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `the MySQL and MariaDB facades' models are navigated, and written as XML and read back the same`() {
    Host.start()
    check(Dbms.MYSQL, MysqlModelFacade::class.java, MysqlModel::class.java)
    check(Dbms.MARIA, MariaModelFacade::class.java, MariaModel::class.java)
  }

  private fun check(dbms: Dbms, facade: Class<out ModelFacade>, modelClass: Class<out BasicModel>) {
    // The facade registered for the dialect must be of the expected class, separately from the
    // model built below.
    assertInstanceOf(facade, ModelFacade.forDbms(dbms))
    val model = ModelFactory.BLACK_HOLE.createModel(dbms)
    assertInstanceOf(modelClass, model)
    // All changes happen inside modify; the objects are looked up again afterwards from model.root
    // rather than through the lambda's references.
    model.modify(MysqlBaseRoot::class.java) { root ->
      root.defaultEngine = "InnoDB"
      val schema = root.schemas.createOrGet("ide") as MysqlBaseSchema
      val p = schema.tables.createOrGet("p")
      p.columns.createOrGet("id").storedType = integer
      p.keys.createOrGet("PRIMARY").apply { isPrimary = true; setColNames("id") }
      val t = schema.tables.createOrGet("t")
      t.columns.createOrGet("id").apply { storedType = integer; isNotNull = true }
      t.columns.createOrGet("p_id").storedType = integer
      // The foreign key names its target only by the name p; the assertSame below expects
      // fk.refTable to resolve that name to table p in the same schema.
      t.foreignKeys.createOrGet("t_p").apply { setColNames("p_id"); refTableRef = BasicNameReference.create("p"); setRefColNames("id") }
    }

    val root = model.root as MysqlBaseRoot
    val schema = root.schemas.get("ide") as MysqlBaseSchema
    val t = schema.tables.get("t")!!
    // Columns come back in creation order: id, then p_id.
    assertEquals(listOf("id", "p_id"), DasUtil.getColumns(t).map { it.name }.toList())
    val fk = t.foreignKeys.get("t_p")!!
    assertSame(schema.tables.get("p"), fk.refTable)
    // p_id counts as a foreign column because the key t_p lists it.
    assertTrue(DasUtil.isForeign(t.columns.get("p_id")!!))
    assertSame(root, schema.root)

    val text = xml(model)
    // The XML must open with the database-model element, naming the dbm serializer and the
    // dialect's enum name, for example MYSQL or MARIA.
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"${dbms.name}\""), text)
    assertTrue("name=\"t_p\">" in text && "<RefTableName>p</RefTableName>" in text, text)
    // The XML is read back through the same black-hole factory, and the result must be the same
    // model class as the one that was written.
    val back = deserialize(XppReader(StringReader(text), MXParser()), ModelFactory.BLACK_HOLE)
    assertInstanceOf(modelClass, back)
    // Writing the read-back model must give exactly the same text, so nothing may be lost or
    // reordered in the round trip.
    assertEquals(text, xml(back))
  }
}
