package com.intellij.database.model.properties

import com.intellij.database.model.DasObject
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicGrantsHolder
import com.intellij.database.model.families.Family
import com.intellij.database.model.properties.Grants.Controller
import com.intellij.database.model.properties.Grants.Grant
import com.intellij.database.util.DasUtil
import com.intellij.util.containers.JBIterable

inline fun <reified H: BasicGrantsHolder<*>> BasicElement.grantsHolder(strict: Boolean): H? = DasUtil.getParentOfClass(this as DasObject, H::class.java, strict)

/**
 * Map comes from the controller, so its key equality decides which grants fall into one group.
 */
fun <G: Grant> Iterable<G>.groupByGrantee(ctl: Controller<G, *>): MutableMap<G, MutableList<G>> = groupByTo(ctl.byGrantee()) { it }
fun <G: Grant> Iterable<G>.groupByTarget(ctl: Controller<G, *>): MutableMap<G, MutableList<G>> = groupByTo(ctl.byTarget()) { it }

inline fun <reified H : BasicElement> BasicElement.reachable(): JBIterable<H> = reachable(H::class.java)

/**
 * Yields matching elements under the parent (siblings and their descendants), then this element,
 * then the parent itself.
 */
fun <H : BasicElement> BasicElement.reachable(clazz: Class<H>): JBIterable<H> = JBIterable.from(parent?.let {
  reachableChildren(it, clazz)
}).append(this).append(parent).filter(clazz)

private fun <H : BasicElement> reachableChildren(element: BasicElement, clazz: Class<H>): JBIterable<BasicElement> {
  // Skips families whose meta object cannot be of clazz at all.
  return JBIterable.from(element.families).filter {
    it.metaObject.kindOf(clazz)
  }.flatten {
    reachableChildren(it, clazz)
  }
}

// Descends into the family's elements only when some child kind can hold clazz
private fun <H : BasicElement> reachableChildren(family: Family<out BasicElement>, clazz: Class<H>): Iterable<BasicElement> {
  if (family.metaObject.children.none { it.kindOf(clazz) }) return family

  return JBIterable.from(family).flatten {
    reachableChildren(it, clazz)
  }.append(family)
}
