/*
 * Removes a check constraint from its domain with alter domain drop constraint, so a domain check
 * is dropped through its domain.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeCheck
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Drops a check from its domain.
 */
class PgGPlumBaseDropTypeCheck(context: ScriptingContext, element: PgGPlumBaseDefTypeCheck) : DropProducerBase<PgGPlumBaseDefTypeCheck>(context, element) {
  override fun produceDrop() {
    // The domain is the check's parent element; the restrict or cascade ending follows the
    // constraint name.
    newCoding { +"alter domain" + name((element as BasicMixinElement).parent?.currentScopeName()) + "drop constraint" + nameScr() + restrictCascade() }
  }
}
