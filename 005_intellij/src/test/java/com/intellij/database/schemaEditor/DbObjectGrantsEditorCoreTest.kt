/*
 * Builds an in-memory PostgreSQL model with one role, one table and three grants, then runs the
 * editor core's steps. extractGrants turns grants into one row per grantee, convertGrants turns
 * rows back into grants, and applyGrants writes them to the model. The round trip must give the
 * grants held before, and a permission removed from a row must be gone from the model once
 * applied. Every change to the model runs inside model.modify.
 */
package com.intellij.database.schemaEditor

import com.intellij.database.Dbms
import com.intellij.database.dialects.postgres.model.PgRoot
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.properties.Grants
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The grants editing core (no gesture in any file opens the editor): a table's grants as rows per grantee and back. */
class DbObjectGrantsEditorCoreTest {
  @Test
  fun `a PostgreSQL table's grants become one row per grantee, and the rows the same grants`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES)
    // Each grant targets object id 100, which is the objectId set on the table t below.
    fun grant(grantee: Long, permission: String, state: Grants.State) = PgObjectGrant(ObjectKind.TABLE, 100, null, grantee, null, permission, null, state)
    model.modify(PgRoot::class.java) { root ->
      root.roles.createOrGet("alice").objectId = 10
      val schema = root.databases.createOrGet("ide").schemas.createOrGet("s")
      schema.tables.createOrGet("t").objectId = 100
      // PUBLIC is the grantee of no id
      schema.grants = Grants(PgObjectGrantController, listOf(grant(10, "SELECT", Grants.State.GRANT), grant(10, "INSERT", Grants.State.GRANT_WITH_GRANT_OPTION),
                                                             grant(Long.MIN_VALUE, "SELECT", Grants.State.GRANT)))
    }
    val t = (model.root as PgRoot).databases.get("ide")!!.schemas.get("s")!!.tables.get("t") as BasicElement
    val rows = extractGrants(null, PgObjectGrantController, t)
    // The grantee Long.MIN_VALUE has no name, so its row text is empty and its kind USER;
    // permissions are sorted so map order does not matter.
    assertEquals(listOf("alice ROLE [INSERT=GRANT_WITH_GRANT_OPTION, SELECT=GRANT]", " USER [SELECT=GRANT]"),
                 rows.map { r -> "${r.userText} ${r.userKind} ${r.grants.entries.map { "${it.key.perm}=${it.value}" }.sorted()}" })
    val holder = PgObjectGrantController.grantsHolder(t)!!
    assertEquals(holder.grants.toSet(), convertGrants(PgObjectGrantController, t, rows).toSet())
    // alice's INSERT taken off in the editor
    rows[0].grants.keys.removeIf { it.perm == "INSERT" }
    model.modify(PgRoot::class.java) { applyGrants(PgObjectGrantController, t, t, convertGrants(PgObjectGrantController, t, rows)) }
    assertEquals(setOf(grant(10, "SELECT", Grants.State.GRANT), grant(Long.MIN_VALUE, "SELECT", Grants.State.GRANT)), holder.grants.toSet())
  }
}
