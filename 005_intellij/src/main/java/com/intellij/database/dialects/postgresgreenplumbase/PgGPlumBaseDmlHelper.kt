package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.model.DasObject

/**
 * The DML helper of PostgreSQL and Greenplum.
 */
open class PgGPlumBaseDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  /** The server takes OFFSET after LIMIT, so a page past the first is asked for by its offset. */
  override fun supportsOffset(table: DasObject?): Boolean = true

  companion object {
    /**
     * The types whose values, bound as text parameters, the server takes only with a cast to the
     * column's type: no implicit cast leads from `character varying` to them.
     */
    val needsCastWhenValueIsPassedAsParameterInInsertOrUpdate: Set<String> =
      setOf("json", "jsonb", "uuid", "inet", "cidr", "macaddr", "xml", "interval", "tsvector")
  }
}
