/*
 * Describes splitting one family into ordered divisions, each with its own family id and element
 * predicate.
 */
package com.intellij.database.view.structure

import com.intellij.database.model.basic.BasicElement
import com.intellij.openapi.util.text.StringUtil
import java.util.function.Predicate

class DvFamilySeparationDescriptor(
  kin: HostFamilyKin,
  val filterDescriptors: List<Division>
) : DvTransformDescriptor(kin) {

  override val humanReadableDescription: String
    get() = "family separation to ${filterDescriptors.joinToString { it.displayName ?: it.orderNum.toString() }}"

  data class Division(
    @JvmField val kin: HostFamilyKin,
    @JvmField val orderNum: Int,
    @JvmField val familyId: DvFamilyId,
    @JvmField val predicate: Predicate<in BasicElement>
  ) : Comparable<Division> {

    /**
     * Computed once at construction from the division family's synthetic kind and used for both
     * display and ordering.
     */
    @JvmField val displayName: String? = familyId.fakeKind.getPluralPresentableName()

    /**
     * Orders by kin, then orderNum, then displayName through a case-sensitive StringUtil.compare;
     * for example, divisions with the same kin and order numbers 1 and 2 sort by number alone.
     */
    override fun compareTo(other: Division): Int {
      var z = kin.compareTo(other.kin)
      if (z == 0) z = orderNum.compareTo(other.orderNum)
      if (z == 0) z = StringUtil.compare(displayName, other.displayName, false)
      return z
    }
  }
}
