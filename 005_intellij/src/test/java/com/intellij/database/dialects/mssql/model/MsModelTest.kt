/*
 * Checks that the model facade registered for MSSQL is MsModelFacade, then builds an MsModel by
 * hand with tables p and t, keys, a foreign key from t.id to p.id and a clustered, included-column
 * index on t.name. Navigation is checked by identity: the foreign key's refTable and refKey are
 * the very p and pk_p objects, and t.id counts as foreign. The facade's description service must
 * render the index and the sparse column. Finally the model is serialized to XML, the text is
 * checked for the SQL Server-specific properties, and it is deserialized. The copy is serialized
 * again and must give exactly the same text, with the fill factor read back as a Short.
 */
package com.intellij.database.dialects.mssql.model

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

/** SQL Server's registered model facade builds a model: a database, a schema, tables with columns, keys, a foreign key and an index. */
class MsModelTest {
  /**
   * Both type refs wrap a data type made with its JDBC type code, INTEGER here and NVARCHAR below.
   */
  private val int = DasUnresolvedTypeReference.of(DataTypeFactory.of("int", Types.INTEGER, false, false, null, false))
  private val nvarchar = DasUnresolvedTypeReference.of(DataTypeFactory.of("nvarchar(20)", Types.NVARCHAR, false, false, null, false))
  /**
   * Serializes into a string so that the original and the read-back model can be compared as text.
   */
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `the SQL Server facade's model is navigated, and written as XML and read back the same`() {
    Host.start()
    assertInstanceOf(MsModelFacade::class.java, ModelFacade.forDbms(Dbms.MSSQL))
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL, MsModel::class.java)
    model.modify(MsRoot::class.java) { root ->
      val schema = root.databases.createOrGet("shop").schemas.createOrGet("dbo")
      val p = schema.tables.createOrGet("p")
      p.columns.createOrGet("id").apply { storedType = int; isNotNull = true }
      p.keys.createOrGet("pk_p").apply { isPrimary = true; isClustering = true; setColNames("id") }
      val t = schema.tables.createOrGet("t")
      t.columns.createOrGet("id").apply { storedType = int; isNotNull = true }
      // isSparse is what produces the " sparse" ending checked further down.
      t.columns.createOrGet("name").apply { storedType = nvarchar; isSparse = true }
      // fillFactor, includedColNames and isClustering each appear in the XML check below and in
      // the description "clustered index (name) include (id)".
      t.indices.createOrGet("ix_t_name").apply { setColNames("name"); fillFactor = 80; includedColNames = listOf("id"); isClustering = true }
      // This foreign key is why t.id counts as foreign in DasUtil.isForeign below.
      t.foreignKeys.createOrGet("fk_t_p").apply { setColNames("id"); refTableRef = BasicNameReference.create("p"); setRefColNames("id") }
    }

    val root = model.root as MsRoot
    val schema = root.databases.get("shop")!!.schemas.get("dbo")!!
    val t = schema.tables.get("t")!!
    assertEquals(listOf("id", "name"), DasUtil.getColumns(t).map { it.name }.toList())
    // assertSame requires the resolved table to be the model's own instance, not an equal copy.
    assertSame(schema.tables.get("p"), t.foreignKeys.get("fk_t_p")!!.refTable)
    assertSame(schema.tables.get("p")!!.keys.get("pk_p"), t.foreignKeys.get("fk_t_p")!!.refKey)
    assertSame(schema, t.schema)
    assertTrue(DasUtil.isForeign(t.columns.get("id")!!))

    // the facade's description service: a clustered index with its included columns, a sparse column
    val facade = ModelFacade.forDbms(Dbms.MSSQL)
    // Each call makes a new Context with a fresh CodeBuilder, so the two content calls do not
    // share output.
    val context = { DescriptionService.Context(DescriptionOptions.EMPTY, CodeBuilder()) }
    assertEquals("clustered index (name) include (id)", facade.descriptionService.content(t.indices.get("ix_t_name")!!, context()))
    assertTrue(facade.descriptionService.content(t.columns.get("name")!!, context()).endsWith(" sparse"))

    val text = xml(model)
    // The header names the serializer and the dbms, and deserialize gets the model class back from
    // it.
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"MSSQL\""), text)
    // Boolean flags are written as 1, and the list of included columns as the column name.
    for (line in listOf("<Clustering>1</Clustering>", "<Sparse>1</Sparse>", "<FillFactor>80</FillFactor>", "<IncludedColNames>id</IncludedColNames>", "<RefTableName>p</RefTableName>")) {
      assertTrue(line in text, "$line in $text")
    }
    // The copy is read back into a model made by the BLACK_HOLE factory.
    val back = deserialize(XppReader(StringReader(text), MXParser()), ModelFactory.BLACK_HOLE)
    assertInstanceOf(MsModel::class.java, back)
    // Writing the copy again must reproduce the first text exactly.
    assertEquals(text, xml(back))
    val backT = (back.root as MsRoot).databases.get("shop")!!.schemas.get("dbo")!!.tables.get("t")!!
    // fillFactor is a Short, so the expected value is 80 converted with toShort().
    assertEquals(80.toShort(), backT.indices.get("ix_t_name")!!.fillFactor)
  }
}
