/*
 * Read-only flags and settings of the database view. As a ModificationTracker, it exposes a
 * modification count that callers can compare to notice changes.
 */
package com.intellij.database.view.structure

import com.intellij.database.util.common.BooleanVal
import com.intellij.openapi.util.ModificationTracker

interface DvViewOptions : ModificationTracker {
  val groupDataSources: Boolean
  val groupNamespaces: Boolean
  val groupAuxObjects: Boolean
  val groupSchemaObjects: Boolean
  val groupObjectElements: Boolean
  val showAllNamespaces: Boolean
  /**
   * When false, the element closure drops family divisions that have no children.
   */
  val showEmptyGroups: Boolean
  val showIntermediate: Boolean
  val showGeneratedObjects: Boolean
  val showVirtualObjects: Boolean
  val separateRoutines: Boolean
  /**
   * The unnestTableSubObjectsAndGroupSchemaObjects extension is true only when this and
   * groupSchemaObjects are both set.
   */
  val unnestTableSubObjects: Boolean
  val sortAlphabetically: Boolean
  val withCommentsNotDetails: Boolean
  val withIntrospectionTime: Boolean
  val withIntrospectionLevels: Boolean
  val withDetailLevels: Boolean
  val autoScrollingFromSources: Boolean
  val filterStickyState: BooleanVal

  /**
   * Kinds held as plain strings.
   */
  val hiddenKinds: Set<String>
}
