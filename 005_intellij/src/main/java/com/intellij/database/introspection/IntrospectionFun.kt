package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.util.ObjectPath

/**
 * The elements of the helper's model that the paths name, found step by step from its root; a path with no element in the
 * model gives none.
 */
fun deref(helper: IntrospectionTaskHelper, paths: Collection<ObjectPath>): Sequence<BasicElement> =
  paths.asSequence().mapNotNull { deref(helper.root, it) }

private fun deref(root: BasicElement, path: ObjectPath): BasicElement? {
  val parent = path.parent?.let { deref(root, it) ?: return null } ?: root
  return BasicMixinElement.findChild(parent, path.kind, path.name, BasicElement::class.java)
}

fun Iterable<*>.isEmpty(): Boolean = !iterator().hasNext()

fun Iterable<*>.isNotEmpty(): Boolean = iterator().hasNext()
