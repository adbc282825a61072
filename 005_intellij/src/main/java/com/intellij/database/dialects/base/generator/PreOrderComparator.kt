/*
 * Orders operations by their producer's preliminary order string, caching each key on first lookup
 * so a producer's property is read once per operation.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.openapi.util.Comparing
import com.intellij.util.containers.FactoryMap

internal class PreOrderComparator : Comparator<Operation> {
  val cache: MutableMap<Operation, String> = FactoryMap.create {
    op -> getPreliminaryOrder(op)
  }

  override fun compare(o1: Operation?, o2: Operation?): Int {
    return Comparing.compare<String>(cache[o1], cache[o2])
  }

  fun getPreliminaryOrder(op: Operation): String {
    return op.producer.preliminaryOrder
  }
}
