/*
 * Handles routine alteration. At construction it sets the definition flag when the body or
 * signature differs from the target. Producing that flag calls produceAlterDefinition, which by
 * default emits an error. register adds child operations only when the routine is not being
 * recreated. produceOrderedFlags emits the rename before the definition change, and both come
 * ahead of the base flags.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.types.DasType

open class AlterRoutine<T : BasicRoutine>(context: ScriptingContext, elements: ElementAlteration<out T>) :
  AlterSourceAware<T>(context, elements) {
  init {
    // This runs in the base constructor chain, so an override of checkAlterDefinition cannot rely
    // on subclass properties being initialized yet.
    flags.add(DEFINITION_FLAG_ID, checkAlterDefinition())
  }

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    var operation: Operation? = super.register(generator, root)
    if (operation == null) return null
    // children are registered only when the routine is not recreated
    if (!flags[RECREATE_FLAG_ID])  registerChildren(generator, operation)
    return operation
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      DEFINITION_FLAG_ID -> produceAlterDefinition()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun produceOrderedFlags(produced: MutableSet<BasicMetaId>) {
    // This order puts the rename first, then the definition change, then all other flags.
    produceFlagIfSet(BasicModNamedElement.NAME, produced)
    produceFlagIfSet(DEFINITION_FLAG_ID, produced)
    super.produceOrderedFlags(produced)
  }

  protected open fun produceAlterDefinition() {
    newCoding { error("alter routine definition is not implemented") }
  }

  open fun areEqualReturnTypes(type1: DataType?, type2: DataType?): Boolean {
    return areEqual(type1, type2, context)
  }

  open fun areEqualReturnTypes(type1: DasType?, type2: DasType?): Boolean {
    return areEqualReturnTypes(type1?.toDataType(), type2?.toDataType())
  }

  protected open fun checkAlterDefinition(): Boolean {
    // A body difference is enough, so the signature check is skipped in that case.
    if (checkAlterBody()) return true
    return checkAlterSignature()
  }

  protected open fun checkAlterBody(): Boolean {
    return !this.equalOrMissingContent(element, to)
  }

  protected open fun checkAlterSignature(): Boolean {
    if (!this.isAlteringArgs()) return false
    val args1 = data.element.arguments
    val args2 = data.to.arguments
    // Return arguments are counted here too, so any difference in size counts as a change at once.
    if (args1.size() != args2.size()) return true
    val it1 = args1.iterator()
    val it2 = args2.iterator()
    var r1: BasicArgument? = null
    var r2: BasicArgument? = null
    while (true) {
      var a1 = it1.nextOrNull()
      var a2 = it2.nextOrNull()
      // A return or result argument is set aside, so only ordinary arguments are compared
      // pairwise. For example, [ret, a] against [a, ret] compares a with a, then sets r2 on the
      // next pass and finally compares r1 with r2.
      if (a1?.argumentDirection?.isReturnOrResult() == true) {
        r1 = a1
        a1 = it1.nextOrNull()
      }
      if (a2?.argumentDirection?.isReturnOrResult() == true) {
        r2 = a2
        a2 = it2.nextOrNull()
      }
      if (a1 == null && a2 == null) {
        // Reports a change when exactly one side has a return argument, or when both have one and
        // checkAlterArgument finds them different.
        return (r1 == null || r2 == null) && r1 != r2 || r1 != null && r2 != null && checkAlterArgument(r1, r2)
      }
      // One side ran out of ordinary arguments before the other.
      if (a1 == null || a2 == null) return true
      if (checkAlterArgument(a1, a2)) return true
    }
  }

  protected open fun checkAlterArgument(a1: BasicArgument?, a2: BasicArgument?): Boolean {
    return this.checkAlterArgumentImpl(a1, a2, true)
  }
}
