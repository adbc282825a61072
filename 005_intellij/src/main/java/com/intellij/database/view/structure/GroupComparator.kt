/*
 * Orders data source groups by display name, ignoring case, so names that differ only in case
 * compare as 0.
 */
package com.intellij.database.view.structure

import java.util.Comparator

object GroupComparator : Comparator<DvSimpleDsGroup> {
  override fun compare(o1: DvSimpleDsGroup, o2: DvSimpleDsGroup): Int {
    return String.CASE_INSENSITIVE_ORDER.compare(o1.displayName, o2.displayName)
  }
}
