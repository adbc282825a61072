package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.generic.model.GenericPackageRoutine

/**
 * A package's routine, which its package's source holds.
 */
class GenericCreatePackageRoutine(context: ScriptingContext, element: GenericPackageRoutine) : CreateRoutine<GenericPackageRoutine>(context, element) {
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val operation = super.register(generator, root)
    // Created along with its package, the routine comes out of the package's source, so it attaches
    // to the package's operation and is marked provided.
    element.parent?.let { generator.prepared[it] }?.let { operation.parent = it; operation.isProvided = true }
    return operation
  }
}
