/*
 * Generates a script by walking model elements from a deque instead of building an operation
 * graph. The task's elements are grouped by preliminary order, sorted ascending and queued.
 * generate() writes a heading, then takes elements from the front, or from the back for
 * REVERS_ORDER, skipping auto-created ones, and writes a footing. Under NORMAL_ORDER, an element
 * with an ungenerated predecessor still in the deck is parked under that predecessor. It is
 * replayed once the predecessor is generated, but only for the IN_SCHEMA and OUTSIDE loci.
 * Subclasses write code in generateElement; finishElement marks completion.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingAlterTask
import com.intellij.database.script.generator.ScriptingInternalTask
import com.intellij.database.script.generator.ScriptingNativeDefinitionTask
import com.intellij.database.script.generator.ScriptingOrder
import com.intellij.database.script.generator.ScriptingSingleModelTask
import com.intellij.util.containers.MultiMap
import java.util.ArrayDeque
import java.util.Collections
import java.util.Deque
import java.util.HashSet

abstract class AbstractTransitionCodeGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  protected val deck: Deque<BasicElement> = ArrayDeque()
  /**
   * Maps a predecessor to the elements waiting for it.
   */
  private val postponed = MultiMap<BasicElement, BasicElement>()
  /**
   * Elements already generated; process never generates one twice.
   */
  protected val generated: MutableSet<BasicElement> = HashSet()

  init {
    @Suppress("LeakingThis")
    setElementsToGenerate(
      when (val task = context.task) {
        is ScriptingSingleModelTask -> task.elements
        is ScriptingNativeDefinitionTask -> task.elements
        is ScriptingAlterTask -> emptyList()
        is ScriptingInternalTask -> emptyList()
      }
    )
  }

  override fun preparedOperations(): List<Operation> = Collections.emptyList()

  override fun isNewCodeGen(): Boolean = false

  private fun setElementsToGenerate(elements: Iterable<BasicElement>) {
    // E.g. e1 at order 2, e2 at 1 and e3 at 2 are queued as e2, e1, e3, keeping encounter order
    // within a group.
    elements.groupBy { context.helper.getObjectPreliminaryOrder(it) }.toSortedMap().flatMap { m -> m.value }.forEach(deck::offer)
  }

  open fun generate() {
    generateHeading()
    while (true) {
      val element = when (context.task.category.order) {
        ScriptingOrder.REVERS_ORDER -> deck.pollLast()
        else -> deck.poll()
      } ?: break

      // Auto-created elements are skipped here but can still be generated through
      // processInnerElements or as postponed dependents.
      if (!element.isAutoCreated) process(element)
    }
    generateFooting()
  }

  protected open fun generateHeading() {
  }

  protected open fun generateFooting() {
  }

  /**
   * In-order traversal. All model traversal happens here except explicitly inner elements generation.
   */
  protected fun process(element: BasicElement) {
    if (!generated.contains(element)) {
      if (context.task.category.order == ScriptingOrder.NORMAL_ORDER && !isNewCodeGen()) {
        val predecessors = element.predecessors
        var postpone = false
        for (predecessor in predecessors) {
          // Only predecessors still queued can block; a predecessor outside the deck is not waited
          // for.
          if (!generated.contains(predecessor) && deck.contains(predecessor)) {
            postponed.putValue(predecessor, element)
            postpone = true
          }
        }
        if (postpone) return
      }
      processElement(element)
      // If generateElement or finishElement did not record the element as generated, its
      // dependents stay parked.
      if (!generated.contains(element)) return
    }

    if (context.locus == ScriptLocus.IN_SCHEMA || context.locus == ScriptLocus.OUTSIDE) {
      val pendingElements = postponed[element]
      // Postponement is only applied when isNewCodeGen() is false, so with new code generation
      // nothing should be parked.
      assert(!isNewCodeGen() || postponed.isEmpty)
      // An already generated element reaching this point only releases its dependents.
      for (pendingElement in pendingElements) process(pendingElement)
    }
  }

  private fun processElement(element: BasicElement) {
    generateElement(element)
    finishElement(element)
  }

  protected abstract fun generateElement(element: BasicElement)

  protected open fun finishElement(element: BasicElement) {
    generated.add(element)
  }

  protected open fun processInnerElements(element: BasicElement, vararg kinds: ObjectKind) {
    val innerElements = ArrayList<BasicElement>()
    // Kinds for which the element has no family are skipped; results are reversed for REVERS_ORDER
    // so inner elements are processed last first.
    for (f in kinds.mapNotNull(element::familyOf)) innerElements.addAll(f)
    when (innerElements.size) {
      0 -> return
      1 -> Unit
      else -> if (context.task.category.order == ScriptingOrder.REVERS_ORDER) innerElements.reverse()
    }
    for (innerElement in innerElements) process(innerElement)
  }
}
