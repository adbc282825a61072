/*
 * Looks up elements by object id within the scope of a root element. The single-target overload
 * wraps its target in an array and uses the target's apiClass as the value class. A null root or
 * null target gives an empty result; otherwise the search runs through findAllById with a
 * reference descriptor built from the root's meta object.
 */
package com.intellij.database.model.meta

import com.intellij.database.model.basic.BasicElement
import com.intellij.util.containers.JBIterable

fun <T: BasicElement> BasicResolveAssistant.findAllByIdInScope(root: BasicElement?, objectId: Long, valueClass: Class<T>,
                                                               targets: Array<out BasicMetaObject<out T>>): JBIterable<T> {
  if (root == null) return JBIterable.empty()
  val rootMeta = root.metaObject
  return findAllById(root, objectId, BasicMetaReferenceDesc<BasicElement, T>(valueClass, rootMeta, targets, false))
}

fun <T: BasicElement> BasicResolveAssistant.findAllByIdInScope(root: BasicElement?, objectId: Long, target: BasicMetaObject<out T>?): JBIterable<T> =
  if (target == null) JBIterable.empty() else findAllByIdInScope(root, objectId, target.apiClass as Class<T>, arrayOf(target))
