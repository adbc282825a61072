/*
 * Builds refresh operations for materialized views of a single-model scripting task. A schema
 * expands into its MAT_VIEW family, with each view refreshed under the same root, and element
 * kinds other than schema or mat view produce nothing. Each view's operation is parented to root
 * and provides the Refreshed effect, while generateRefreshMatView writes its script text. No
 * operations are recorded here, so preparedOperations returns an empty list.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.script.generator.ScriptingSingleModelTask
import org.jetbrains.annotations.TestOnly

open class BaseRefreshMatViewGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  companion object {
    val REFRESH: OperationType = OperationType("refresh")
  }

  @TestOnly
  override fun makeOperation(element: BasicElement): Operation? {
    return makeRefreshOperation(element, scenario.root)
  }

  override fun prepareScenario() {
    prepareElements(elements(), scenario.root)
  }

  override fun preparedOperations(): List<Operation> {
    return emptyList()
  }

  private fun elements(): Collection<BasicElement> {
    return (context.task as? ScriptingSingleModelTask)?.elements ?: emptyList()
  }

  protected open fun prepareElements(elements: Collection<BasicElement>, root: Operation) {
    for (element in elements) {
      prepareElement(element, root)
    }
  }

  /**
   * forceRoot is ignored here; every call builds a new operation.
   */
  protected open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    return makeRefreshOperation(element, root)
  }

  open fun makeRefreshOperation(element: BasicElement, root: Operation): Operation? {
    return when (element) {
      is BasicSchema -> makeRefreshAllMatViews(element, root)
      is BasicMatView -> makeRefreshMatView(element, root)
      else -> null
    }
  }

  private fun makeRefreshAllMatViews(
    element: BasicSchema,
    root: Operation
  ): Operation? {
    // A schema with no MAT_VIEW family adds nothing; null is returned in either case because the
    // schema itself gets no operation.
    element.familyOf(ObjectKind.MAT_VIEW)?.forEach { prepareElement(it, root) }
    return null
  }

  protected open fun makeRefreshMatView(element: BasicMatView, root: Operation): Operation? {
    val op = Operation(ElementProducerBase(context, REFRESH, element) { generateRefreshMatView(this) })
    return op.defaultRefreshNode(element, root)
  }

  /**
   * Sets the parent and declares the Refreshed effect for the element, so other operations can
   * require it.
   */
  private fun Operation.defaultRefreshNode(element: BasicElement, root: Operation): Operation {
    parent = root
    provides(EffectType.Refreshed(element))
    return this
  }

  protected open fun generateRefreshMatView(producer: ElementProducer<BasicMatView>) {
    coding {
      // Emits only a line comment naming the view; subclasses can override to produce other text.
      builder.append("-- refresh ${producer.element.name}")
    }
  }
}
