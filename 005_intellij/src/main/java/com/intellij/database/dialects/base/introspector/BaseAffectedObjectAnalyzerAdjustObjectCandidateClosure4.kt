/*
 * Adapts BaseAffectedObjectAnalyzer.getEnclosingFragmentObject into a function value mapping an
 * element to its enclosing fragment object or null.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicElement

internal class BaseAffectedObjectAnalyzerAdjustObjectCandidateClosure4(private val receiver: BaseAffectedObjectAnalyzer) : (BasicElement) -> BasicElement? {
  override fun invoke(element: BasicElement): BasicElement? = receiver.getEnclosingFragmentObject(element)
}
