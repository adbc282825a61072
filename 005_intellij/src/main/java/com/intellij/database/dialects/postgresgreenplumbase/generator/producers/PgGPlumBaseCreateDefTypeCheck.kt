/*
 * Adds a named check constraint to an existing domain, found as the check's parent, with the
 * check's predicate inside the parentheses.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeCheck
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Adds a check to its domain.
 */
class PgGPlumBaseCreateDefTypeCheck(context: ScriptingContext, element: PgGPlumBaseDefTypeCheck) : CreateProducerBase<PgGPlumBaseDefTypeCheck>(context, element) {
  override fun produceCreate() {
    val domain = (element as BasicMixinElement).parent
    // When the predicate is null, orError receives the message "no predicate" in its place.
    newCoding {
      +"alter domain" + name(domain?.currentScopeName()) + "add constraint" + nameScr() + "check (" - orError(element.predicate, "no predicate") - ")"
    }
  }
}
