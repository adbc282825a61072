/*
 * Checks that PostgreSQL's predicates helper builds a grid filter on a column of type oid. It
 * models pg_catalog.pg_proc with one oid column, turns an equality filter into SQL text, and runs
 * that text as a WHERE clause on a real server. The produced condition casts the oid to
 * regprocedure and compares it as text, so a function can be filtered by its signature rather than
 * its number.
 */
package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.data.types.DasColumnRef
import com.intellij.database.data.types.EqualsPredicateOperation
import com.intellij.database.data.types.OperandType
import com.intellij.database.data.types.PredicateSpec
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.data.types.predicatesHelper
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DdlBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The data editor's filter on a PostgreSQL table through PostgreSQL's registered predicates helper, run on the server. */
class PgGPlumBasePredicatesHelperTest {
  @Test
  fun `a function's oid is matched by its signature as text, and the server finds the function by it`() {
    Host.start()
    val helper = predicatesHelper(Dbms.POSTGRES)
    assertTrue(helper is PgGPlumBasePredicatesHelper)
    // A throwaway model holding only what the filter needs: database ide, schema pg_catalog, table
    // pg_proc, and its oid column typed oid.
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    model.modify(PgRoot::class.java) { root ->
      root.databases.createOrGet("ide").schemas.createOrGet("pg_catalog").tables.createOrGet("pg_proc")
        .columns.createOrGet("oid").storedType = DasUnresolvedTypeReference.of("oid")
    }
    // The table is read back after modify, which gives the object the column reference is built
    // from.
    val table = (model.root as PgRoot).databases.get("ide")!!.schemas.get("pg_catalog")!!.tables.get("pg_proc") as PgLocalTable
    val ref = DasColumnRef(table.columns.get("oid")!!)
    // the value as the grid's filter gives it, its literal taken as written
    val spec = PredicateSpec(ref, StringPredicateValue("lower(text)", checkTypeOfLiteral = false), setOf(EqualsPredicateOperation()))
    // One spec with one operand type returns producers keyed by column reference; this column must
    // have exactly one.
    val producer = helper.getPredicateProducers(listOf(spec), listOf(OperandType.OTHER), null, null, false)[ref]!!.single()
    // The producer writes its condition into a fresh DdlBuilder, and the builder's statement is
    // the condition text.
    val oid = DdlBuilder().also(producer.produce).statement
    // Worked example: the literal 'lower(text)' stays as written, and the column side becomes
    // oid::regprocedure::text, a function's name followed by its argument types.
    assertEquals("oid::regprocedure::text = 'lower(text)'", oid)
    // The count must be 1: exactly one pg_proc row, lower taking text, has that regprocedure text.
    TestServers.postgres().use { connection ->
      connection.createStatement().use { st ->
        st.executeQuery("select count(*) from pg_catalog.pg_proc where $oid").use { rs -> rs.next(); assertEquals(1, rs.getInt(1)) }
      }
    }
  }
}
