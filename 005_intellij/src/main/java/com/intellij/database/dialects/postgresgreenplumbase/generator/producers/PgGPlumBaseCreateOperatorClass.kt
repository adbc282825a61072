/*
 * Generates the PostgreSQL/Greenplum script that creates an operator class, comments on it and
 * changes its owner. On registration it also prepares the class's operator family. That family
 * goes under the class's own operation when the class statement implies it, and under the root
 * otherwise. A class with no operators or support functions lists its family's operators itself
 * and tells the family producer to skip them.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc
import com.intellij.database.types.DasTypeSystemBase

class PgGPlumBaseCreateOperatorClass(context: ScriptingContext, element: PgGPlumBaseOperatorClass) :
  CreateProducerBase<PgGPlumBaseOperatorClass>(context, element), PgBaseOwnerAwareProducer {
  // A class without members of its own takes over the operators of its family
  private var shouldProduceOperatorFamilyAmOps = element.amOps.isEmpty() && element.amProcs.isEmpty()

  override val objectType: String = "operator class"

  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    element.operatorFamily?.let { operatorFamily ->
      val operatorFamilyOperation = if (isAutoCreatedByOperatorClass(operatorFamily))
        // The family counts as implied when it has the class's name, no support functions, and no
        // operators apart from those this class takes over.
        generator.prepareElement(operatorFamily, operation)
      else
        generator.prepareElement(operatorFamily, root)

      // This runs after prepareElement so that the family producer already exists. For example, an
      // empty class whose family has two operators writes both operators, and the family writes
      // none.
      if (shouldProduceOperatorFamilyAmOps) {
        (operatorFamilyOperation?.producer as? PgGPlumBaseCreateOperatorFamily)?.shouldProduceAmOps = false
      }
    }
    return operation
  }

  private fun isAutoCreatedByOperatorClass(operatorFamily: PgGPlumBaseOperatorFamily) =
    operatorFamily.amProcs.isEmpty() &&
    (operatorFamily.amOps.isEmpty() || shouldProduceOperatorFamilyAmOps) &&
    operatorFamily.name == element.name

  /**
   * When taking over, the family's operators come first, then the class's own, which are empty in
   * that case. Without a family, only the class's own are used.
   */
  private val amOps: List<PgAmOp>
    get() =
      element.amOps.let { classAmOps ->
        if (shouldProduceOperatorFamilyAmOps) {
          element.operatorFamily?.amOps?.plus(classAmOps) ?: classAmOps
        }
        else classAmOps
      }

  override fun produceCreate() {
    newCoding {
      +"create operator class" + fqName() + "default".takeIf { element.isDefaultClass }

      +"for type" + script(element.inType)
      +{ using(element) }
      // A family with the class's own name is left out, since PostgreSQL then uses that family by
      // default.
      element.operatorFamily?.takeIf { it.name != element.name }?.let { operatorFamily ->
        +"family" + operatorFamily.currentScopeName()
      }
      +"as"

      element.keyType.takeIf { it != DasTypeSystemBase.UNKNOWN }?.let { keyType ->
        +"storage" + script(keyType)
      }
      val database = element.schema?.database
      indenting {
        withNewLines(true) {
          +(amOps + element.amProcs).joined(",") {
            when (it) {
              is PgAmOp -> produceOp(it, database)
              is PgAmProc -> produceProc(it, database)
            }
          }
        }
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("operator class", comment) { using(element) }
  }

  /**
   * The access method clause is required to identify the class.
   */
  override fun produceOwner() {
    newCoding {
      +"alter operator class" + fqName() + { using(element) } + "owner to" + ownerName()
    }
  }
}
