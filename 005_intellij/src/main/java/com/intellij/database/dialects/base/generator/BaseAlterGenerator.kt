/*
 * Turns the correspondence of an alter task into script operations. Deltas are sorted by the
 * helper's preliminary order, then each is routed by kind: creations go to the create generator,
 * removals to the drop generator, and alterations to a dialect alter producer whose result is
 * cached per source element. Grant producers are registered alongside alterations unless
 * SKIP_GRANTS is set. Dependencies for drops are filled only after every delta is prepared. The
 * edge fixers combine the dropper's, the creator's and one that splits rename cycles.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.anyElement
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.isRename
import com.intellij.database.model.DasNamed
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementCreation
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ElementRemotion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingAlterTask
import com.intellij.database.script.generator.SKIP_GRANTS

import org.jetbrains.annotations.TestOnly

open class BaseAlterGenerator(
  context: ScriptingContext,
  rootOp: Operation? = null,
  val creator: BaseCreateGenerator,
  private val dropper: BaseDropGenerator,
) : AbstractCodeGenerator(context, rootOp) {

  companion object {
    val ALTER = OperationType("alter")
  }

  /**
   * Only alterations are cached here, keyed by source element; creations and drops keep their
   * state in the create and drop generators.
   */
  val prepared: HashMap<BasicElement, Operation> = HashMap() // NULL_OP - element produced no operation

  @TestOnly
  override fun clear() {
    prepared.clear()
  }

  /**
   * A task that is not a ScriptingAlterTask gives an empty list, so prepareScenario then only
   * fills drop dependencies.
   */
  private fun correspondence(): Collection<ElementDelta<*>> {
    return (context.task as? ScriptingAlterTask)?.correspondence ?: emptyList()
  }

  override fun prepareScenario() {
    val delta = correspondence()
    delta
      .sortedBy { context.helper.getObjectPreliminaryOrder(it.anyElement()) }
      .forEach { prepareElement(it, scenario.root) }
    // Runs after the loop so that it sees every drop registered by the deltas above.
    dropper.fillDependencies()
  }

  override fun preparedOperations(): List<Operation> = prepared.values.toList()

  /**
   * With forceRoot the operation is reattached directly under root, whatever parent its producer
   * chose.
   */
  open fun prepareElement(element: ElementDelta<*>, root: Operation, forceRoot: Boolean = false): Operation? {
    val op = makeAlterOperation(element, root) ?: return null
    if (forceRoot) op.parent = root
    return op
  }

  open fun makeAlterOperation(delta: ElementDelta<*>, root: Operation): Operation? {
    return when (delta) {
      is ElementCreation<*> -> makeCreateOperation(delta.targetElement, root)
      is ElementRemotion<*> -> makeDropOperation(delta.sourceElement, root)
      is ElementAlteration<*> -> prepareAlter(delta, root)
      else -> null
    }
  }

  /**
   * Memoizes per source element: postRegister runs only on the first registration, and repeated
   * deltas for the same element reuse the cached operation or null.
   */
  private fun prepareAlter(delta: ElementAlteration<*>, root: Operation): Operation? {
    return when (val old = prepared[delta.sourceElement]) {
      null -> makeAlterOperation(delta, root).also {
        prepared[delta.sourceElement] = it ?: NULL_OP
        (it?.producer as? AlterProducerBase<*>)?.postRegister(this, root)
      }
      else -> if (old == NULL_OP) null else old
    }
  }

  private fun makeAlterOperation(delta: ElementAlteration<*>, root: Operation): Operation? {
    // Grant producers always attach to the scenario root, not to the root passed in.
    if (!context.options[SKIP_GRANTS]) {
      context.helper.grantsHelper?.createGrantsProducers(context, delta, creator.granted)?.forEach { it.register(scenario.root) }
    }
    return context.helper.createAlterProducer(context, delta).register(this, root)
  }

  fun makeDropOperation(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    return dropper.prepareElement(element, root, forceRoot)
  }

  fun makeCreateOperation(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    return creator.prepareElement(element, root, forceRoot)?.also {
      // If neither the operation's parent nor its grandparent belongs to the element's parent, the
      // creation is made to depend on the parent's Modified effect.
      if (it.parent?.element() != element.parent && it.parent?.parent?.element() != element.parent) {
        it.requires(EffectType.Modified.parents(element))
      }
    }
  }

  override val edgeFixers: List<AbstractCodeGenerator.EdgeFixer>
    get() = dropper.edgeFixers + creator.edgeFixers + CYCLIC_RENAME_FIXER

  // breaks cycles of renames by renaming the first element through a temporary name
  private val CYCLIC_RENAME_FIXER = object : AbstractCodeGenerator.EdgeFixer() {
    // Example: for a rename of x to y in a cycle, op1 is detached and re-registered as a rename to
    // x_dg_tmp, and a new operation renames from the temporary name to the target. The null
    // tmpName check stops an already split rename from being split again.
    override fun fix(root: Operation, op1: Operation, op2: Operation, parent: ((BasicElement) -> Operation)?): Boolean {
      val r1 = op1.producer as? AlterProducer<*> ?: return false
      val r2 = op2.producer as? AlterProducer<*> ?: return false
      if (r1.data.isRename() && r1.data.tmpName == null && r2.data.isRename()) {
        val tmp = (r1.data.element as DasNamed).name + "_dg_tmp"
        val p = op1.parent!!
        op1.parent = null
        r1.data.tmpName = tmp to false
        r1.register(this@BaseAlterGenerator, p)
        // The second step is an alteration from the target to itself; its temporary-name flag is
        // true, while the first step's flag is false.
        val op3 = context.helper.createAlterProducer(context, ElementAlteration(r1.data.to, r1.data.to)).also { it.data.tmpName = tmp to true }.register(this@BaseAlterGenerator, p)
        // The second rename waits for the effect of the element being renamed to the temporary
        // name.
        op3?.requires(EffectType.RenamedTo.matches(r1.data.element.renamed(null, tmp)))
        return true
      }
      return false
    }

    override fun isBackward(): Boolean = true
    override fun requiresResolve(): Boolean = true
  }
}
