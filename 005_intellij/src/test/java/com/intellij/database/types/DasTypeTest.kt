/*
 * Exercises the data type model. DataTypeFactory turns type text into an interned DataType with
 * schema, name, size, scale, unit and suffix, and serializes it to a string that deserializes back
 * to the same instance. The builtin type classes and their sized, precision and setof wrappers are
 * checked for their descriptions and the data types they convert to. A user-defined alias type is
 * checked for the schema and package it takes from the parent chain of its definition.
 */
package com.intellij.database.types

import com.intellij.database.model.DasObject
import com.intellij.database.model.DasUserDefinedType
import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.properties.DataTypeFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** Data types parsed from their text, stored and read back, and the builtin types made of them. */
class DasTypeTest {
  @Test
  fun `a type text is parsed into its parts and interned`() {
    val t = DataTypeFactory.of("app.numeric(10, 2) unsigned")
    assertEquals("app", t.schemaName)
    assertEquals("numeric", t.typeName)
    assertEquals(10, t.size)
    assertEquals(2, t.scale)
    assertEquals(LengthUnit.DIGIT, t.sizeUnit)
    assertEquals("unsigned", t.suffix)
    // The specification drops the blank after the comma, and the next lookup of that normalized
    // text must return the identical object, so of interns its results.
    assertEquals("app.numeric(10,2) unsigned", t.specification)
    assertSame(t, DataTypeFactory.of("app.numeric(10,2) unsigned"))

    val e = DataTypeFactory.of("enum('a', 'b')")
    assertEquals(listOf("'a'", "'b'"), e.enumValues)
    val g = DataTypeFactory.of("geometry(Point, 4326)")
    assertEquals("Point, 4326", g.vagueArg)
    // A MAX size reads as Int.MAX_VALUE; with the flags used on the next line, the lowercase max
    // is left out of the specification.
    assertEquals(Int.MAX_VALUE, DataTypeFactory.of("varchar(MAX)").size)
    assertEquals("varchar", DataTypeFactory.of("varchar(max)").getSpecification(false, true))
    assertSame(DataType.UNKNOWN, DataTypeFactory.of(""))
  }

  @Test
  fun `a stored type reads back equal, units and variants included`() {
    for (text in listOf("varchar(20 char)", "numeric(10,2)", "enum('x','y')", "geometry(Point, 4326)", "s.p.t", "text[]", "setof record")) {
      // Each text is parsed, serialized and parsed back. assertSame requires the interned
      // instance, which covers a char unit, scale, enum values, a vague argument, a three-part
      // name, an array and setof.
      val t = DataTypeFactory.deserialize(DataTypeFactory.serialize(DataTypeFactory.of(text)))
      assertSame(DataTypeFactory.of(text), t, text)
    }
    // Arguments beyond the text show up after a bar in the serialized form, here starting with the
    // 12 passed in.
    assertEquals("varchar(20 char)|12us", DataTypeFactory.serialize(DataTypeFactory.of("varchar(20 char)", 12, false, false, null, false)))
  }

  @Test
  fun `builtin types describe themselves and give back their data type`() {
    val varchar = DasSimpleBuiltinTypeClass.of("varchar", DasTypeCategory.STRING)
    val sized = DasBuiltinTypeWithLengthImpl.of(varchar, 10)
    // of gives back the same instance for an equal class and length, even when the class is built
    // anew.
    assertSame(sized, DasBuiltinTypeWithLengthImpl.of(DasSimpleBuiltinTypeClass.of("varchar", DasTypeCategory.STRING), 10))
    assertEquals("varchar(10)", sized.description)
    assertEquals("varchar(10)", sized.specification)
    // copy(5) changes only the length, and toDataType carries it into the specification.
    assertEquals("varchar(5)", sized.copy(5).toDataType().specification)
    val text = varchar.withName("text")
    // A class renamed with withName keeps its original name in parentheses in the description, and
    // keeps its category.
    assertEquals("text (varchar)", DasSimpleBuiltinType.of(text).description)
    assertEquals(DasTypeCategory.STRING, text.category)
    assertEquals("numeric(8, 3)", DasBuiltinTypeWithPrecisionImpl.of(DasSimpleBuiltinTypeClass.of("numeric"), 8, 3).description)
    // A size of -1 renders as null rather than as text.
    assertNull(renderSize(-1))
    assertEquals("setof integer", DasSetofType(DasSimpleBuiltinType.of("integer")).specification)
    assertEquals("setof integer", DasSetofType(DasSimpleBuiltinType.of("integer")).toDataType().specification)
    // BIGINT falls into the INTEGER category, not into a category of its own.
    assertEquals(DasTypeCategory.INTEGER, DasTypeCategory.findByJdbcType(java.sql.Types.BIGINT))
  }

  /**
   * Minimal DasObject with a fixed name, kind and parent, never quoted; chained instances give the
   * database, schema and package parents that the alias test walks.
   */
  private open class Obj(private val name: String, private val kind: ObjectKind, private val parent: DasObject?) : DasObject {
    override fun getName() = name
    override fun getKind() = kind
    override fun isQuoted() = false
    override fun getDasParent() = parent
  }

  @Test
  fun `a user-defined type is named by the schema and package it is declared in`() {
    val schema = Obj("app", ObjectKind.SCHEMA, Obj("db", ObjectKind.DATABASE, null))
    val definition = object : Obj("money", ObjectKind.OBJECT_TYPE, Obj("billing", ObjectKind.PACKAGE, schema)), DasUserDefinedType {
      override fun getSelfDasType(): DasType = DasTypeSystemBaseFree
    }
    val alias = object : DasAliasDefinedType(definition) {
      override val innerType: DasType = DasSimpleBuiltinType.of("numeric", DasTypeCategory.REAL)
    }
    assertEquals("app", alias.typeClass.schemaName)
    assertEquals("billing", alias.typeClass.packageName)
    // With the third flag set, the specification is qualified by schema and package as
    // app.billing.money, leaving out the database name db.
    assertEquals("app.billing.money", alias.toDataType().getSpecification(false, false, true))
    assertEquals("ALIAS money", alias.description)
    // typeClassOf on the definition must return the very class the alias exposes.
    assertSame(alias.typeClass, typeClassOf(definition))
  }

  /**
   * Self type returned by the money definition, whose class and description are both self.
   */
  private object DasTypeSystemBaseFree : DasType {
    override fun getTypeClass(): DasTypeClass = DasSimpleTypeClass("self")
    override fun getDescription(): String = "self"
  }
}
