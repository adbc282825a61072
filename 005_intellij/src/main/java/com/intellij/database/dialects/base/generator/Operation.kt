/*
 * Adapts a producer into a graph node: children are its nested operations, links are its
 * preceders, and it tracks effects and required effects.
 */
package com.intellij.database.dialects.base.generator

class Operation(val producer: Producer) : Node<Operation>() {
  val nestedOperations: Set<Operation> get() = producer.nestedOperations
  /**
   * The cast succeeds because Producer creates nestedOperations as a LinkedHashSet.
   */
  override val children: MutableSet<Operation> get() = nestedOperations as MutableSet<Operation>

  val preceders: Set<Operation> get() = links
  val flatPreceders: Set<Operation> get() = flatLinks
  val effects: MutableSet<Effect> = LinkedHashSet()
  val requires: MutableSet<RequiredEffect> = LinkedHashSet()
  var isProvided = false

  var incidence: Int = 0

  override fun toString(): String = "op: $producer"

  override fun ignoreDeps(): Boolean {
    return producer is AbstractCodeGenerator.SinkProducer<*> && producer.ignoreDeps()
  }
}
