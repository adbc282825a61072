/*
 * Writable counterpart of DvViewOptions that redeclares its flags and the hidden-kinds set as var,
 * so internal code can edit view settings.
 */
package com.intellij.database.view.structure

import com.intellij.database.util.common.BooleanVar

internal interface DvMutableViewOptions : DvViewOptions {
  override var groupDataSources: Boolean
  override var groupNamespaces: Boolean
  override var groupAuxObjects: Boolean
  override var groupSchemaObjects: Boolean
  override var groupObjectElements: Boolean
  override var showAllNamespaces: Boolean
  override var showEmptyGroups: Boolean
  override var showIntermediate: Boolean
  override var showGeneratedObjects: Boolean
  override var showVirtualObjects: Boolean
  override var separateRoutines: Boolean
  override var unnestTableSubObjects: Boolean
  override var sortAlphabetically: Boolean
  override var withCommentsNotDetails: Boolean
  override var withIntrospectionTime: Boolean
  override var withIntrospectionLevels: Boolean
  override var withDetailLevels: Boolean
  override var autoScrollingFromSources: Boolean

  /**
   * Only the BooleanVar reference is read-only; this interface gives no way to replace the holder
   * itself.
   */
  override val filterStickyState: BooleanVar

  override var hiddenKinds: Set<String>

  /**
   * Setting properties and notifying are separate steps; this is the declared way to signal that
   * the options changed.
   */
  fun fireChanged()
}
