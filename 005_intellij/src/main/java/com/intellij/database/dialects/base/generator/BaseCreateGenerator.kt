package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.properties.Grants
import com.intellij.database.script.generator.SKIP_GRANTS
import com.intellij.database.script.generator.ScriptingSingleModelTask
import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet
import org.jetbrains.annotations.TestOnly

/**
 * Base generator constructing CREATE statements
 *
 * @param context generation context
 */
open class BaseCreateGenerator(
  context: ScriptingContext, rootOp: Operation? = null
) : AbstractCodeGenerator(context, rootOp) {

  /**
   * Keyed by element; prepareElement returns an existing entry rather than creating a second
   * operation.
   */
  val prepared = HashMap<BasicElement, Operation>()
  val granted: MutableSet<out Grants.Grant>

  init {
    val bothStrategy = context.helper.grantsHelper?.ctl?.bothStrategy
    // With a both-strategy the set uses its custom equality, so grants it deems equal are produced
    // only once across all elements.
    granted = if (bothStrategy != null) ObjectOpenCustomHashSet(bothStrategy) else HashSet()
  }

  override val edgeFixers: List<EdgeFixer> get() = CREATE_FIXERS

  @TestOnly
  override fun makeOperation(element: BasicElement): Operation = makeCreateOperation(element, scenario.root)

  @TestOnly
  override fun clear() = prepared.clear()

  override fun prepareScenario() {
    // Elements are prepared in a fixed order so operations are registered, and the script
    // generated, in a stable sequence.
    for (element in elements().sortedBy { context.helper.getObjectPreliminaryOrder(it) }) {
      prepareElement(element, scenario.root)
    }
  }

  override fun preparedOperations(): List<Operation> {
    return prepared.values.toList()
  }

  private fun elements(): Collection<BasicElement> {
    return (context.task as? ScriptingSingleModelTask)?.elements ?: emptyList()
  }

  /**
   * Returns the already prepared operation for [element] (moved under [root] if [forceRoot]) or creates a new one
   */
  open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? = prepared[element]?.let {
    // Reuses the existing operation so an element reached twice is never registered twice;
    // forceRoot only re-parents it.
    if (forceRoot) it.parent = root
    it
  } ?: makeCreateOperation(element, root)

  /**
   * Enqueues [element] for generation
   */
  open fun makeCreateOperation(element: BasicElement, root: Operation): Operation {
    val options = context.options
    val helper = context.helper
    if (!options.get(SKIP_GRANTS)) {
      helper.grantsHelper?.createGrantsProducers(context, element, granted)?.let { producers ->
        for (producer in producers) {
          // Grant producers always go under the scenario root, not under the caller's root, so
          // grants are not nested inside the element's operation.
          producer.register(scenario.root)
        }
      }
    }
    return helper.createProducer(context, element).register(this, root)
  }

  companion object {
    val CREATE = OperationType("create")
    private val CREATE_FK_FIXER = object : EdgeFixer() {
      override fun fix(root: Operation, op1: Operation, op2: Operation, parent: ((BasicElement) -> Operation)?): Boolean {
        // this operation should not be parent of anything
        if (op2.parent == root) return false

        // this operation should depend on a table op
        val table = (op1.takeIf { it.type() == CREATE }?.element() as? BasicLikeTable) ?: return false

        // ... and this operation should be foreign key
        val fk = (op2.takeIf { it.type() == CREATE }?.element() as? BasicForeignKey) ?: return false

        // and this FK table should be equal to the table we're depending on
        if (fk.refTable != table) return false

        // A foreign key created before the table it references is moved under its own element's
        // parent, or the root if none is given.
        val newParent = parent?.invoke(fk) ?: root
        if (op2.parent != newParent) op2.parent = newParent
        else {
          // Already under that parent, so it is moved beside the referenced table's operation
          // instead; false when nothing changes, so the edge is left alone.
          if (op2.parent == op1.parent) return false else op2.parent = op1.parent
        }
        return true
      }
    }
    internal val CREATE_FIXERS: List<EdgeFixer> = listOf(CREATE_FK_FIXER)
  }
}
