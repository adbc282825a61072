/*
 * Builds "execute" operations for routines chosen in the scripting task. prepareScenario passes
 * each task element to makeExecuteOperation, which only handles BasicRoutine; other kinds give
 * null and are skipped. A routine becomes an ElementProducerBase whose generator callback is
 * generateRoutine. defaultExecuteNode then hangs that operation under the scenario root and
 * declares an Executed effect for the element. The base generateRoutine only reports an error, so
 * a dialect must override it.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.script.generator.ScriptingSingleModelTask
import org.jetbrains.annotations.TestOnly

abstract class BaseExecuteGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  companion object {
    val EXECUTE: OperationType = OperationType("execute")
  }

  override fun prepareScenario() {
    for (element in elements) {
      prepareElement(element, scenario.root)
    }
  }

  /**
   * Nothing is precomputed here; every operation is attached to the root during prepareScenario.
   */
  override fun preparedOperations(): List<Operation> = emptyList()

  protected open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    return makeExecuteOperation(element, root)
  }

  open fun makeExecuteOperation(element: BasicElement, root: Operation): Operation? {
    return when (element) {
      is BasicRoutine -> makeExecuteRoutine(element, root)
      else -> null
    }
  }

  @TestOnly
  override fun makeOperation(element: BasicElement): Operation? {
    return makeExecuteOperation(element, scenario.root)
  }

  protected open fun makeExecuteRoutine(element: BasicRoutine, root: Operation): Operation? {
    val operation = ElementProducerBase(context, EXECUTE, element) { generateRoutine(this) }
    return defaultExecuteNode(Operation(operation), element, root)
  }

  /**
   * Only a ScriptingSingleModelTask supplies elements. Any other task, or a null element list,
   * gives an empty collection, so the scenario stays empty.
   */
  private val elements: Collection<BasicElement>
    get() = when (val task = context.task) {
      is ScriptingSingleModelTask -> task.elements ?: emptyList()
      else -> emptyList()
    }

  private fun defaultExecuteNode(operation: Operation, element: BasicElement, root: Operation): Operation {
    operation.parent = root
    operation.provides(EffectType.Executed(element))
    return operation
  }

  protected open fun generateRoutine(producer: ElementProducer<BasicRoutine>) {
    // Fallback for dialects without routine execution: it reports an error naming the routine
    // instead of emitting code.
    newCoding { error("don't know how to execute ${producer.element.currentScopeName()}") }
  }
}
