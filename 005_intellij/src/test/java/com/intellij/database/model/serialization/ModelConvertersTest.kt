/*
 * Reads model XML of older format versions and checks how it is converted. A 4.52 SQLite file's
 * DasType property ends up as StoredType, and the model writes back as 4.53. For a 4.38 H2 index,
 * Converter_4_39 is run directly on in-memory nodes and merges ColExpressions into ColNames.
 */
package com.intellij.database.model.serialization

import com.intellij.database.Dbms
import com.intellij.database.dialects.sqlite.model.SqliteModel
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.model.serialization.converters.Converter_4_39
import com.intellij.idea.Host
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter
import com.thoughtworks.xstream.io.xml.XppReader
import io.github.xstream.mxparser.MXParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.StringReader
import java.io.StringWriter

/** Model XML serialization: a model file of an older format is converted to the current one as it is read. */
class ModelConvertersTest {
  @Test
  fun `a SQLite model of format 4_52 reads with its column's type under the current property`() {
    Host.start()
    val old = """<database-model serializer="dbm" dbms="SQLITE" family-id="SQLITE" format-version="4.52">
      <root id="1"/>
      <schema id="2" parent="1" name="main"/>
      <table id="3" parent="2" name="t"/>
      <column id="4" parent="3" name="id"><DasType>integer|4s</DasType></column>
    </database-model>"""
    // The conversion happens while the file is read, because its header says 4.52.
    val model = deserialize(XppReader(StringReader(old), MXParser()), ModelFactory.BLACK_HOLE)
    assertInstanceOf(SqliteModel::class.java, model)
    val id = (model.root as SqliteRoot).schemas.get("main")!!.tables.get("t")!!.columns.get("id")!!
    // The value that was stored under DasType is read through storedType.
    assertEquals("integer", id.storedType.toDataType().specification)

    val text = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"SQLITE\" family-id=\"SQLITE\" format-version=\"4.53\">"), text)
    // The same value is now written under StoredType.
    assertTrue("<StoredType>integer|4s</StoredType>" in text, text)
  }

  @Test
  fun `an H2 index's column expressions of format 4_38 take over its column names`() {
    // Each node is an index with id 2, parent 1 and the given properties.
    fun index(vararg properties: Pair<String, String>) =
      ModelElementMem(2, 1, ObjectKind.INDEX.code(), "i", properties.mapTo(ArrayList()) { MutableNameAndValue(it.first, it.second) })
    // One node has only expressions, the other has both properties; after conversion the two look
    // the same.
    val alone = index("ColExpressions" to "a")
    val before = index("ColExpressions" to "a", "ColNames" to "b")
    Converter_4_39.convertMem(ModelMem(Dbms.H2, nodes = mutableListOf(alone, before)))
    // each keeps one ColNames, the expression marked with ESC
    for (node in listOf(alone, before)) {
      assertEquals(listOf("ColNames"), node.properties.map { it.name })
      // ESC, char 27, in front of a name marks it as an expression, and the second node's b is
      // dropped.
      assertEquals(listOf("${Char(27)}a"), PropertyConverter.importListOfString(node.properties.single().value))
    }
  }
}
