package com.intellij.database.dialects.postgres.model

import com.intellij.database.Dbms
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind
import com.intellij.database.model.DescriptionOptions
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.util.CodeBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** PostgreSQL's registered model facade gives its own description service and model helper. */
class PgDescriptionServiceTest {
  @Test
  fun `the PostgreSQL facade's description service describes a routine's own properties`() {
    Host.start()
    val facade = ModelFacade.forDbms(Dbms.POSTGRES)
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES, PgModel::class.java)
    model.modify(PgRoot::class.java) { root ->
      val schema = root.databases.createOrGet("ide").schemas.createOrGet("public")
      schema.routines.createOrGet("f").apply { concurrencyKind = PgRoutineConcurrencyKind.SAFE; isWindow = true }
    }
    val schema = (model.root as PgRoot).databases.get("ide")!!.schemas.get("public")!!
    val context = { DescriptionService.Context(DescriptionOptions.EMPTY, CodeBuilder()) }
    // a routine's concurrency (unless unsafe) and window flag, after the shared routine attributes
    assertEquals("routine attributes: parallel safe, window", facade.descriptionService.content(schema.routines.get("f")!!, context()))
    // the helper names PostgreSQL's system columns by their negative positions
    assertEquals("ctid", facade.modelHelper.getSyntheticColumnNameByPosition((-1).toShort()))
  }
}
