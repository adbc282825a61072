/*
 * Builds a SQL Server model of table shop.dbo.t with two nvarchar columns and two full-text
 * indices: ft_name covers only name, and ft_both covers note and name. For a given column,
 * predicate makes a spec asking for ContainsInIndexedTextOperation on "red" and asks the helper
 * for producers for an INDEXED_TEXT operand. The one producer it gets is rendered into a fresh
 * DdlBuilder. name is searched by CONTAINS, while note, which appears only in the two-column
 * index, gets no producer at all.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.data.types.ContainsInIndexedTextOperation
import com.intellij.database.data.types.DasColumnRef
import com.intellij.database.data.types.OperandType
import com.intellij.database.data.types.PredicateSpec
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.data.types.predicatesHelper
import com.intellij.database.dialects.mssql.model.MsModel
import com.intellij.database.dialects.mssql.model.MsRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DdlBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The data editor's full-text filter through SQL Server's registered predicates helper. */
class MsPredicatesHelperTest {
  @Test
  fun `a column with a full-text index of its own is searched by CONTAINS, one in a wider full-text index is not`() {
    Host.start()
    val helper = predicatesHelper(Dbms.MSSQL)
    assertTrue(helper is MsPredicatesHelper)
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL, MsModel::class.java)
    model.modify(MsRoot::class.java) { root ->
      val t = root.databases.createOrGet("shop").schemas.createOrGet("dbo").tables.createOrGet("t")
      for (name in listOf("name", "note")) t.columns.createOrGet(name).storedType = DasUnresolvedTypeReference.of("nvarchar(100)")
      // ft_name lists name alone.
      t.indices.createOrGet("ft_name").apply { setColNames("name"); isFulltext = true }
      // ft_both also lists name, but it is ft_name that gives name its CONTAINS; note appears only
      // here.
      t.indices.createOrGet("ft_both").apply { setColNames("note", "name"); isFulltext = true }
    }
    val t = (model.root as MsRoot).databases.get("shop")!!.schemas.get("dbo")!!.tables.get("t")!!
    fun predicate(column: String): String? {
      val ref = DasColumnRef(t.columns.get(column)!!)
      val spec = PredicateSpec(ref, StringPredicateValue("red"), setOf(ContainsInIndexedTextOperation))
      // The result is keyed by the column ref. A missing key gives null, and single() throws if
      // the list is empty or holds more than one producer.
      val producer = helper.getPredicateProducers(listOf(spec), listOf(OperandType.INDEXED_TEXT), null, null, false)[ref]?.single()
      // The producer writes into a fresh DdlBuilder, and the builder's statement text is returned.
      return producer?.let { DdlBuilder().also(it.produce).statement }
    }
    // The N prefix makes "red" a national string literal in T-SQL.
    assertEquals("CONTAINS(name, N'red')", predicate("name"))
    assertEquals(null, predicate("note"))
  }
}
