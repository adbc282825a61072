/*
 * Writes drop rule for a rule by its plain name, adding an on clause with its table, which is the
 * rule's parent element in the model.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.postgresbase.generator.pgIfExists
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.model.basic.BasicMixinElement

/**
 * Drops a rule from its table.
 */
class PgGPlumBaseDropRule(context: ScriptingContext, element: PgGPlumBaseRule) : DropProducerBase<PgGPlumBaseRule>(context, element) {
  override fun produceDrop() {
    // A null parent gives name() a null table name.
    newCoding { +"drop rule" + pgIfExists() + nameScr() + "on" + name((element as BasicMixinElement).parent?.currentScopeName()) + restrictCascade() }
  }
}
