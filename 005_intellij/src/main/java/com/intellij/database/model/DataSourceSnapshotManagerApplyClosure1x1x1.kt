/*
 * Stateless function object that maps a basic element to its child elements.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.util.containers.JBIterable

internal object DataSourceSnapshotManagerApplyClosure1x1x1 : (BasicElement) -> JBIterable<out BasicElement> {
  override fun invoke(element: BasicElement): JBIterable<out BasicElement> {
    return element.children
  }
}
