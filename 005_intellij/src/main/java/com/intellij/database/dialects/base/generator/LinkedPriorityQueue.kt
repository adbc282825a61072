package com.intellij.database.dialects.base.generator

import com.intellij.util.containers.ContainerUtil
import java.util.Comparator
import java.util.TreeMap

// a queue that can filter out repetitive elements (that are not yet polled out from the head)
// elements equal by the comparator are polled in insertion order
internal class LinkedPriorityQueue<T>(cmp: Comparator<T>) {
  private val map = TreeMap<T, Any>(cmp)

  @Suppress("UNCHECKED_CAST")
  fun add(t: T) {
    // A slot holds a single element, or a LinkedHashSet once a second distinct element compares
    // equal. Re-adding the single stored element is ignored.
    when (val v: Any? = map[t]) {
      null -> map[t] = t as Any
      t -> Unit
      is MutableCollection<*> -> (v as MutableCollection<T>).add(t)
      else -> map[t] = ContainerUtil.newLinkedHashSet(v, t)
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun poll(): T? {
    val p = map.firstEntry() ?: return null
    val k = p.key
    val v = p.value
    return if (v is MutableCollection<*>) {
      // Takes the oldest element of the set and drops the entry once the set is empty.
      val it = (v as MutableCollection<*>).iterator()
      assert(it.hasNext())
      val res = it.next() as T
      it.remove()
      if (!it.hasNext()) map.remove(k)
      res
    } else {
      map.remove(k)
      v as T
    }
  }

  fun isEmpty(): Boolean = map.isEmpty()
}
