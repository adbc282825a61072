/*
 * Produces a rule's create statement from its stored source text through sourceOrCompact rather
 * than building it from properties.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.model.basic.BasicSourceAware

/**
 * Creates a rule from its source text.
 */
class PgGPlumBaseCreateRule(context: ScriptingContext, element: PgGPlumBaseRule) : CreateProducerBase<PgGPlumBaseRule>(context, element) {
  override fun produceCreate() {
    // The safe cast yields null when the rule is not BasicSourceAware, and that null is what
    // sourceOrCompact receives.
    newCoding { +{ sourceOrCompact(element as? BasicSourceAware) } }
  }
}
