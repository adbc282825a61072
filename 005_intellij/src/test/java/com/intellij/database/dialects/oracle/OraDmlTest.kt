/*
 * Checks the statements that the DML helper registered for Oracle writes for a hand-built table
 * SCOTT.T with columns ID and NAME. A select limited to ten rows must be wrapped in an outer query
 * filtered by ROWNUM. Two rows of parameters must become one INSERT ALL that ends in a select from
 * DUAL, and a single row keeps a plain INSERT.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.Dbms
import com.intellij.database.datagrid.AutoValueDescriptor
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.dialects.oracle.model.OraModel
import com.intellij.database.dialects.oracle.model.OraRoot
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.script.generator.dml.allColumns
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.script.generator.dml.multiInsert
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DdlBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import java.sql.Types

/** The data editor's statements for an Oracle table, from the DML helper registered for Oracle. */
class OraDmlTest {
  private fun table(): OraTable {
    // The model class is passed explicitly alongside the dialect.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE, OraModel::class.java)
    model.modify(OraRoot::class.java) { root ->
      val t = root.schemas.createOrGet("SCOTT").tables.createOrGet("T")
      // Types are given as full specifications with their sizes, NUMBER(10) and VARCHAR2(20).
      t.columns.createOrGet("ID").storedType = DasUnresolvedTypeReference.of(DataTypeFactory.of("NUMBER(10)", Types.NUMERIC, false, false, null, false))
      t.columns.createOrGet("NAME").storedType = DasUnresolvedTypeReference.of(DataTypeFactory.of("VARCHAR2(20)", Types.VARCHAR, false, false, null, false))
    }
    return (model.root as OraRoot).schemas.get("SCOTT")!!.tables.get("T")!!
  }

  @Test
  fun `a select limited by ROWNUM around it, and several rows in one INSERT ALL`() {
    Host.start()
    val t = table()
    val helper = dmlGenerator(Dbms.ORACLE)
    assertInstanceOf(OraDmlHelper::class.java, helper)
    // allColumns selects every column of T with a limit of 10, and the helper turns that limit
    // into the ROWNUM wrapper seen in the expected text.
    val select = helper.generate(allColumns(t).limit(10).build(DdlBuilder())).builder.statement
    val columns = listOf(DataConsumer.Column(0, "ID", Types.NUMERIC, "NUMBER", "java.math.BigDecimal"), DataConsumer.Column(1, "NAME", Types.VARCHAR, "VARCHAR2", "java.lang.String"))
      .map { AutoValueDescriptor.DelegateDescriptor(it, false, false, false) }
    // multiInsert with 2 asks for two rows in one statement; here the statement is read straight
    // from the result, while the select reads it from its builder.
    val insert = helper.generate(multiInsert(t, 2, columns, true).build(DdlBuilder())).statement
    // one row keeps the plain form
    val single = helper.generate(multiInsert(t, 1, columns, true).build(DdlBuilder())).statement
    // The expected texts, in order: the ROWNUM-wrapped select, INSERT ALL with one INTO line per
    // row, and the single-row insert.
    assertEquals(listOf("SELECT * FROM (\n    SELECT t.* FROM T t\n) WHERE ROWNUM <= 10",
                        "INSERT ALL\nINTO T (ID, NAME) VALUES (?, ?)\nINTO T (ID, NAME) VALUES (?, ?)\nSELECT * FROM DUAL",
                        "INSERT INTO T (ID, NAME) VALUES (?, ?)"),
                 listOf(select, insert, single))
  }
}
