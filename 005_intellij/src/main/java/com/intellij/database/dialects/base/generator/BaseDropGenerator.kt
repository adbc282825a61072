package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.script.generator.ScriptingSingleModelTask
import com.intellij.database.script.generator.anyModel
import org.jetbrains.annotations.TestOnly

/**
 * Base implementation of generator that needs to produce DROP statements for elements.
 *
 * @param context generation context
 */
open class BaseDropGenerator(
  context: ScriptingContext, rootOp: Operation? = null
) : AbstractCodeGenerator(context, rootOp) {

  val prepared = mutableMapOf<BasicElement, Operation>()

  @TestOnly
  override fun makeOperation(element: BasicElement): Operation? = makeDropOperation(element, scenario.root).also {
    // Fills dependencies across the whole model, not only prepared keys, so a single test
    // operation still gets its ordering edges.
    context.task.anyModel?.basicTraverser()?.forEach { it.fillDropDependants() }
  }

  @TestOnly
  override fun clear() = prepared.clear()

  override fun prepareScenario() {
    for (element in elements()) prepareElement(element, scenario.root)
    // Runs only after every element is prepared, because dependencies link prepared operations and
    // an earlier call would skip later ones.
    fillDependencies()
  }

  override fun preparedOperations(): List<Operation> = prepared.values.toList()

  private fun elements() = (context.task as? ScriptingSingleModelTask)?.elements ?: emptyList()

  fun fillDependencies() = prepared.keys.forEach { it.fillDropDependants() }

  // operations of the predecessors require this element to be already dropped
  private fun BasicElement.fillDropDependants() {
    // Each prepared predecessor waits until this element no longer exists; predecessors without a
    // prepared drop are skipped.
    predecessors.forEach { prepared[it]?.apply { this.requires(EffectType.Unexistent.matches(this@fillDropDependants)) } }
  }

  /**
   * Returns the existing drop operation so an element is dropped once; forceRoot only re-parents
   * it.
   */
  open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? = prepared[element]?.let {
    if (forceRoot) it.parent = root
    it
  } ?: makeDropOperation(element, root)

  open fun makeDropOperation(element: BasicElement, root: Operation): Operation {
    val helper = context.helper
    return helper.createDropProducer(context, element).register(this, root)
  }

  override val edgeFixers: List<EdgeFixer> get() = DROP_FIXERS

  companion object {
    val DROP = OperationType("drop")
    private val DROP_FK_FIXER = object : EdgeFixer() {
      // Drop edges run in reverse, so op1 is the foreign key drop and op2 the referenced table
      // drop, mirroring the create fixer.
      override fun isBackward() = true
      override fun fix(root: Operation, op1: Operation, op2: Operation, parent: ((BasicElement) -> Operation)?): Boolean {
        // this operation should not be parent of anything
        if (op1.parent == root) return false

        // this operation should depend on a table op
        val table = (op2.takeIf { it.type() == DROP }?.element() as? BasicLikeTable) ?: return false

        // ... and this operation should be a constraint drop operation
        val key = (op1.takeIf { it.type() == DROP }?.element() as? BasicForeignKey) ?: return false

        // and this FK table should be equal to the table we're depending on
        if (key.refTable != table) return false

        val newParent = parent?.invoke(key) ?: root
        // The key drop moves under its own element's parent, or the root; if already there, it is
        // moved beside the table drop, and false means no change.
        if (op1.parent != newParent) op1.parent = newParent
        else {
          if (op1.parent == op2.parent) return false else op1.parent = op2.parent
        }
        return true
      }
    }
    internal val DROP_FIXERS: List<EdgeFixer> = listOf(DROP_FK_FIXER)
  }
}
