/*
 * Writes create collation for a collation, listing only the lc_collate and lc_ctype settings it
 * has.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCollation

/**
 * Creates a collation from its LC_COLLATE and LC_CTYPE.
 */
class PgGPlumBaseCreateCollation(context: ScriptingContext, element: PgGPlumBaseCollation) : CreateProducerBase<PgGPlumBaseCollation>(context, element) {
  override fun produceCreate() {
    // A missing setting is left out; a collation with only a collate value yields one item and no
    // comma, and with neither the parentheses come out empty.
    val parts = listOfNotNull(element.collate?.let { "lc_collate = " + it.sqlString }, element.cType?.let { "lc_ctype = " + it.sqlString })
    newCoding { +"create collation" + fqName() + "(" - parts.joinToString(", ") - ")" }
  }
}
