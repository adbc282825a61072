/*
 * Builds truncate operations for a single-model task's elements and orders them by foreign keys,
 * so a referenced table is truncated after the tables referencing it. prepareScenario registers
 * one producer per element under the scenario root, then fillDependencies reads the shared
 * prepared map to add those requirements. When the dependency graph contains a cycle, breakCycle
 * first tries to merge it into one grouped truncate and falls back to the base handling otherwise.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.producers.TruncateProducer
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.script.generator.ScriptingSingleModelTask
import org.jetbrains.annotations.TestOnly

open class BaseTruncateGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  companion object {
    val TRUNCATE: OperationType = OperationType("truncate")
  }

  /**
   * Insertion-ordered; read by fillDependencies and returned by preparedOperations.
   */
  val prepared: MutableMap<BasicElement, Operation> = LinkedHashMap()

  @TestOnly
  override fun makeOperation(element: BasicElement): Operation? {
    return makeTruncateOperation(element, scenario.root)
  }

  override fun prepareScenario() {
    for (element in elements()) {
      makeTruncateOperation(element, scenario.root)
    }
    fillDependencies()
  }

  override fun preparedOperations(): List<Operation> {
    return prepared.values.toList()
  }

  override fun breakCycle(cycle: List<Operation>): Boolean {
    if (breakByJoinedTruncate(cycle)) return true
    return super.breakCycle(cycle)
  }

  private fun breakByJoinedTruncate(cycle: List<Operation>): Boolean {
    // this method is used to join cycle of tables into single operation
    // grouping must be supported by the producer, see canGroup
    if (!cycle.all { it.producer is TruncateProducer<*> }) return false
    // The first operation of the cycle becomes the merge target, and only its producer's canGroup
    // decides whether grouping is allowed.
    val root = cycle.first()
    if (!(root.producer as TruncateProducer<*>).canGroup()) return false

    // merge
    for (op in cycle) {
      if (op == root) continue

      // set nested dependencies on root
      op.parent = root
      // Nested truncate operations of each merged member also move under root; other nested
      // operations keep their parent.
      op.nestedOperations
        .filter { it.producer is TruncateProducer<*> }
        .forEach { it.parent = root }
    }

    // Returning true tells breakCycle the cycle is handled, so super.breakCycle is not called.
    return true
  }

  private fun fillDependencies() {
    for (e in prepared.keys) {
      fillTruncateDependants(e)
    }
  }

  /**
   * Example: if orders has a foreign key to customers and both are prepared, the customers
   * operation requires NoData for orders. Keys without a referenced table, or whose table has no
   * prepared operation, are skipped.
   */
  private fun fillTruncateDependants(e: BasicElement) {
    val fks = e.familyOf(ObjectKind.FOREIGN_KEY) ?: return
    for (it in fks) {
      if (it !is BasicForeignKey) continue
      val refTable = it.refTable ?: continue
      val tab = refTable
      val op = prepared[tab] ?: continue
      // the referenced table is truncated only after the referencing one holds no data
      op.requires(EffectType.NoData.matches(e))
    }
  }

  private fun elements(): Collection<BasicElement> {
    return (context.task as? ScriptingSingleModelTask)?.elements ?: emptyList()
  }

  /**
   * An existing operation is reused, and forceRoot only re-parents it; new operations are built
   * under root anyway.
   */
  open fun prepareElement(element: BasicElement, root: Operation, forceRoot: Boolean = false): Operation? {
    val op = prepared[element]
    if (op != null) {
      if (forceRoot) op.parent = root
      return op
    }
    else {
      return makeTruncateOperation(element, root)
    }
  }

  open fun makeTruncateOperation(element: BasicElement, root: Operation): Operation {
    val producer = context.helper.createTruncateProducer(context, element)
    return producer.register(this, root)
  }
}
