/*
 * Maps a node to the nodes that take its place in the transformed tree. A host family whose
 * children kind has a separation descriptor becomes its family divisions. Any other node, null
 * included, maps to itself.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.HostFamily
import java.util.Collections

internal class DvTreeTransformLayerChildrenOfElementClosure(
  val descriptors: Map<ObjectKind, out DvTransformDescriptor>,
  val layer: DvTreeTransformLayer,
  val ctx: DvTreeTransformLayer.DbmsContext,
) : (BasicNode?) -> Iterable<BasicNode?> {
  override fun invoke(node: BasicNode?): Iterable<BasicNode?> {
    if (node is HostFamily<*>) {
      val childrenKind = node.childrenKind
      val o = descriptors[childrenKind]
      if (o is DvFamilySeparationDescriptor) {
        var ffs = layer.obtainFamilyDivisions(ctx, node, o)
        // When empty groups are hidden, divisions with no children are dropped.
        if (!layer.context.vo.showEmptyGroups) {
          ffs = ffs.filter { ff -> layer.childrenOfFamilyDivision(ff).isNotEmpty() }
        }
        return ffs
      }
    }
    return Collections.singleton<BasicNode?>(node)
  }
}
