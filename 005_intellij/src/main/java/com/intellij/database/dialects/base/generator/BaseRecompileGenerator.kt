/*
 * Builds recompile operations for the elements of a single-model scripting task and orders them by
 * element dependencies. prepareScenario asks the dialect helper for a recompile producer per
 * element and registers it under the scenario root, then runs fillDependencies over the shared
 * prepared map, so registration must finish before dependencies are linked.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingSingleModelTask
import org.jetbrains.annotations.TestOnly

open class BaseRecompileGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  companion object {
    val RECOMPILE: OperationType = OperationType("recompile")
  }

  /**
   * Keyed by element; LinkedHashMap keeps insertion order, which preparedOperations returns
   * unchanged.
   */
  val prepared: MutableMap<BasicElement, Operation> = LinkedHashMap()

  @TestOnly
  override fun makeOperation(element: BasicElement): Operation? {
    return makeRecompileOperation(element, scenario.root)
  }

  override fun prepareScenario() {
    for (element in elements()) {
      makeRecompileOperation(element, scenario.root)
    }
    fillDependencies()
  }

  override fun preparedOperations(): List<Operation> {
    return prepared.values.toList()
  }

  private fun fillDependencies() {
    for (e in prepared.keys) {
      fillRecompileDependants(e)
    }
  }

  /**
   * Each predecessor of e that has a prepared operation is made to require the Unexistent effect
   * for e; predecessors without an entry are skipped.
   */
  private fun fillRecompileDependants(e: BasicElement) {
    for (otherElement in e.predecessors) {
      val otherOp = prepared[otherElement] ?: continue
      otherOp.requires(EffectType.Unexistent.matches(e))
    }
  }

  private fun elements(): Collection<BasicElement> {
    // Any other task type yields no elements, so the scenario gets no operations.
    return (context.task as? ScriptingSingleModelTask)?.elements ?: emptyList()
  }

  /**
   * An existing operation is reused, and forceRoot only re-parents that reused one; new operations
   * are built under root anyway.
   */
  open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    val op = prepared[element]
    if (op != null) {
      if (forceRoot) op.parent = root
      return op
    }
    else {
      return makeRecompileOperation(element, root)
    }
  }

  open fun makeRecompileOperation(element: BasicElement, root: Operation): Operation {
    val producer = context.helper.createRecompileProducer(context, element)
    return producer.register(this, root)
  }
}
