/*
 * Describes a transform that arranges a family of one kind into a tree. Callbacks fetch top nodes,
 * fetch and count children, find a parent and name elements. Its kin is built from familyKind
 * passed as both kinds, and it reports that it appends its target.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.families.Family
import com.intellij.util.containers.JBIterable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
@ApiStatus.Internal
class DvFamilyHierarchyDescriptor(
  private val familyKind: ObjectKind,
  val doFetchTopNodes: (Family<out BasicElement>) -> JBIterable<out BasicNode>,
  val doFetchChildren: (Family<out BasicElement>, BasicNode) -> JBIterable<out BasicNode>,
  val doCountChildren: (Family<out BasicElement>, BasicNode) -> Int,
  val doFindParent: (Family<out BasicElement>, BasicNode) -> BasicNode,
  val doGetPresentableName: (BasicElement) -> String
) : DvTransformDescriptor(HostFamilyKin(familyKind, familyKind)) {

  override val appendsTarget: Boolean = true

  override val humanReadableDescription: String get() = "family hierarchy of $familyKind"
}
