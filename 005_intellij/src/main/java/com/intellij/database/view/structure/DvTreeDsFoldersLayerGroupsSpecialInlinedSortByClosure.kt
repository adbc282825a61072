/*
 * Orders DvSimpleDsGroup values by name in ascending order, using compareValues.
 */
package com.intellij.database.view.structure

class DvTreeDsFoldersLayerGroupsSpecialInlinedSortByClosure : Comparator<DvSimpleDsGroup> {
  override fun compare(a: DvSimpleDsGroup, b: DvSimpleDsGroup): Int {
    return compareValues(a.name, b.name)
  }
}
