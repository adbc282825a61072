package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot

/**
 * Runs the captured modifier against the introspector's root rather than the root handed to
 * perform.
 */
internal class BaseIntrospectorInModelClosure(
  private val modifier: BasicModRoot.() -> Unit,
  private val introspector: BaseIntrospector
) : ModelModifier<BasicModRoot> {
  // The passed root is ignored; the modifier always runs on the introspector's root.
  override fun perform(it: BasicModRoot) {
    modifier(introspector.root)
  }
}
