/*
 * Generates the script that creates an operator family, comments on it and changes its owner. The
 * family is created empty first, and its operators and support functions are added in a separate
 * step.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp

class PgGPlumBaseCreateOperatorFamily(context: ScriptingContext, element: PgGPlumBaseOperatorFamily)
  : CreateProducerBase<PgGPlumBaseOperatorFamily>(context, element), PgBaseOwnerAwareProducer {
  /**
   * The operator class producer clears this when the class lists this family's operators itself,
   * so they are not written twice.
   */
  var shouldProduceAmOps: Boolean = true
  override val objectType: String = "operator family"

  private val amOps: List<PgAmOp>
    get() = if (shouldProduceAmOps) element.amOps else emptyList()

  override fun produceCreate() {
    newCoding {
      +"create operator family" + fqName() + { using(element) }
    }

    // Nothing more is written when nothing is left to add. This happens, for example, when a class
    // has taken over every operator and there are no support functions.
    if (amOps.isEmpty() && element.amProcs.isEmpty()) return

    addOperators(element, fqName(), amOps, element.amProcs)
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("operator family", comment) { using(element) }
  }

  override fun produceOwner() {
    newCoding {
      +"alter operator family" + fqName() + { using(element) } + "owner to" + ownerName()
    }
  }
}
