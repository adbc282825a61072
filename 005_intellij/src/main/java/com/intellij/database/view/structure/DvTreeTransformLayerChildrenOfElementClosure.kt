package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.HostFamily
import java.util.Collections

/**
 * Replaces a host family by its family divisions when its children kind has a separation
 * descriptor; any other node passes through unchanged.
 */
internal class DvTreeTransformLayerChildrenOfElementClosure(
  val descriptors: Map<ObjectKind, out DvTransformDescriptor>,
  val layer: DvTreeTransformLayer,
  val ctx: DvTreeTransformLayer.DbmsContext,
) : (BasicNode?) -> Iterable<BasicNode?> {
  override fun invoke(p1: BasicNode?): Iterable<BasicNode?> {
    if (p1 is HostFamily<*>) {
      val childrenKind = p1.childrenKind
      val o = descriptors[childrenKind]
      if (o is DvFamilySeparationDescriptor) {
        var ffs = layer.obtainFamilyDivisions(ctx, p1, o)
        // With empty groups hidden, divisions that have no children are dropped, so the result may
        // be empty.
        if (!layer.context.vo.showEmptyGroups) {
          ffs = ffs.filter { ff -> layer.childrenOfFamilyDivision(ff).isNotEmpty() }
        }
        return ffs
      }
    }
    // Nodes that are not split, including null, are returned as a single element.
    return Collections.singleton<BasicNode?>(p1)
  }
}
