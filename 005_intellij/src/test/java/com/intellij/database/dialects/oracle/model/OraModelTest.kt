/*
 * Builds an Oracle model through the facade registered for Dbms.ORACLE. It holds schema SCOTT with
 * table P, keyed P_PK on ID, and table T, whose foreign key T_P names P by bare name, plus synonym
 * PS naming P. The test then checks that these name references resolve to the very objects in the
 * tree, and that the root acts as its own current database with upper-case default casing. Last,
 * the model is written as XML, read back through XStream's XppReader and written again, and the
 * two texts must match.
 */
package com.intellij.database.dialects.oracle.model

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

/** Oracle's registered model facade builds a model: a schema, tables with columns, a key and a foreign key; a synonym names a table. */
class OraModelTest {
  /**
   * Unresolved type references shared by the columns of both tables.
   */
  private val number = DasUnresolvedTypeReference.of(DataTypeFactory.of("NUMBER(10)", Types.NUMERIC, false, false, null, false))
  private val varchar = DasUnresolvedTypeReference.of(DataTypeFactory.of("VARCHAR2(20)", Types.VARCHAR, false, false, null, false))
  /**
   * Serializes the whole model as pretty-printed XML into a string; the round trip uses this same
   * helper on both sides, so the two texts are comparable.
   */
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `the Oracle facade's model is navigated, and written as XML and read back the same`() {
    Host.start()
    assertInstanceOf(OraModelFacade::class.java, ModelFacade.forDbms(Dbms.ORACLE))
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE, OraModel::class.java)
    model.modify(OraRoot::class.java) { root ->
      val schema = root.schemas.createOrGet("SCOTT")
      val p = schema.tables.createOrGet("P")
      p.columns.createOrGet("ID").storedType = number
      p.keys.createOrGet("P_PK").apply { isPrimary = true; setColNames("ID") }
      val t = schema.tables.createOrGet("T")
      t.columns.createOrGet("ID").apply { storedType = number; isNotNull = true }
      t.columns.createOrGet("NAME").storedType = varchar
      // refTableRef holds only the name P, with no schema, and resolves within T's own schema, so
      // refTable below is the same object as table P.
      t.foreignKeys.createOrGet("T_P").apply { setColNames("ID"); refTableRef = BasicNameReference.create("P"); setRefColNames("ID") }
      schema.synonyms.createOrGet("PS").targetObjectRef = BasicNameReference.create("P")
    }

    val root = model.root as OraRoot
    val schema = root.schemas.get("SCOTT")!!
    val t = schema.tables.get("T")!!
    // getColumns keeps creation order: ID, then NAME.
    assertEquals(listOf("ID", "NAME"), DasUtil.getColumns(t).map { it.name }.toList())
    assertSame(schema.tables.get("P"), t.foreignKeys.get("T_P")!!.refTable)
    // ID counts as foreign because it is a column of foreign key T_P.
    assertTrue(DasUtil.isForeign(t.columns.get("ID")!!))
    // a synonym resolves to its target in its own schema; an unquoted name folds to upper case
    val synonym = schema.synonyms.get("PS")!!
    assertSame(schema.tables.get("P"), synonym.resolveTarget())
    assertEquals("TABLE", synonym.targetObjectKind.code().uppercase())
    // Schemas sit directly under the root in this model, and the root answers as its own current
    // database.
    assertSame(root, root.currentDatabase)
    assertEquals("UPPER", root.defaultCasing.plain.name)

    val text = xml(model)
    // Only the start of the root tag is checked: the serializer name and the dbms.
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"ORACLE\""), text)
    // The foreign key is written under its name, and its target as the plain table name P.
    assertTrue("name=\"T_P\">" in text && "<RefTableName>P</RefTableName>" in text, text)
    // No model class is passed in; the test expects the read-back model to be an OraModel anyway,
    // so deserialize takes the kind from the XML.
    val back = deserialize(XppReader(StringReader(text), MXParser()), ModelFactory.BLACK_HOLE)
    assertInstanceOf(OraModel::class.java, back)
    // Equal text shows the read-back model serializes to the same text as the original.
    assertEquals(text, xml(back))
  }
}
