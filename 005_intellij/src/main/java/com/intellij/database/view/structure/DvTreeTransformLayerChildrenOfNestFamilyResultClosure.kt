/*
 * Decides whether an element belongs to a given nest family under a host. It first asks whether
 * the context's nest parent cache maps the element to that family, and otherwise asks whether the
 * descriptor reports it as inner to the host.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement

internal class DvTreeTransformLayerChildrenOfNestFamilyResultClosure(val ctx: DvTreeTransformLayer.DbmsContext,
                                                                    val family: DvNestFamily,
                                                                    val descriptor: DvFamilyNestDescriptor,
                                                                    val host: BasicElement,) : (BasicElement?) -> Boolean {
  override fun invoke(element: BasicElement?): Boolean {
    // The element must not be null; the !! throws otherwise.
    return ctx.nestParentFamilyCache.getIfPresent(element!!) == family || descriptor.isInnerElementOf.invoke(host, element!!)
  }
}
