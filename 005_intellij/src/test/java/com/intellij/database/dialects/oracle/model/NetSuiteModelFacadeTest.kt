/*
 * Checks that the facade registered for OracleDbms.NETSUITE is a NetSuiteModelFacade whose models
 * use the generic root. A table ACCOUNT is built under database NS and schema ADMIN, then read
 * back with the TABLE kind. The facade's helper gives that kind the plural name "tables", and the
 * Oracle level analyzer, fed the table, finds nothing to fetch for all its details. Host.start()
 * runs first so the registered facade can be looked up.
 */
package com.intellij.database.dialects.oracle.model

import com.intellij.database.dialects.generic.model.GenericRoot
import com.intellij.database.dialects.oracle.OracleDbms
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test

/** NetSuite's registered model facade: a model of the generic meta model, named and analysed by the Oracle family's helper and level analyzer. */
class NetSuiteModelFacadeTest {
  @Test
  fun `a NetSuite model's table is a generic one, and its scripting needs no introspection while it has its details`() {
    Host.start()
    val facade = ModelFacade.forDbms(OracleDbms.NETSUITE)
    assertInstanceOf(NetSuiteModelFacade::class.java, facade)
    val model = ModelFactory.BLACK_HOLE.createModel(OracleDbms.NETSUITE)
    // The tree is changed only inside modify; each createOrGet makes its level if missing, so one
    // chain builds database, schema, table and its single column ID.
    model.modify(GenericRoot::class.java) { root ->
      root.databases.createOrGet("NS").schemas.createOrGet("ADMIN").tables.createOrGet("ACCOUNT").columns.createOrGet("ID")
    }
    val table = (model.root as GenericRoot).databases.get("NS")!!.schemas.get("ADMIN")!!.tables.get("ACCOUNT")!!
    assertEquals(ObjectKind.TABLE, table.kind)
    assertEquals("tables", facade.modelHelper.getName(ObjectKind.TABLE, true))
    val analyzer = facade.createLevelAnalyzer("ns")
    assertInstanceOf(OraLevelAnalyzer::class.java, analyzer)
    analyzer.addElementToAnalysis(table)
    // An empty result here means that, with the table and its column already in the model, the
    // analyzer finds nothing more to fetch.
    assertEquals(false, analyzer.analyzeForAllDetailsAccessing().hasContent)
  }
}
