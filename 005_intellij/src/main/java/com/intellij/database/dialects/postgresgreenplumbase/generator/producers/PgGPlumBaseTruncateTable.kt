/*
 * Writes the truncate table statement for Greenplum-family tables. It names every target table in
 * one statement and adds restart identity and cascade when those options are set.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.TruncateTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.script.generator.CASCADE
import com.intellij.database.script.generator.RESTART_IDENTITY

class PgGPlumBaseTruncateTable(context: ScriptingContext, element: PgGPlumBaseTable) : TruncateTable<PgGPlumBaseTable>(context, element) {
  override fun produceTruncate() {
    newCoding {
      +"truncate table" + {
        // The names are separated with commas by hand. noSpace stops the default spacing so the
        // text reads a, b, c, and with no targets no names are written.
        val it = targets().iterator()
        if (it.hasNext()) {
          +it.next().fqName()
          while (it.hasNext()) {
            noSpace()
            appendSimple(", ")
            +it.next().fqName()
          }
        }
      }
      if (options[RESTART_IDENTITY]) +"restart identity"
      if (options[CASCADE]) +"cascade"
    }
  }
}
