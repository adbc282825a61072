/*
 * Named data-source group placed under a parent group.
 */
package com.intellij.database.view.structure

class DvSimpleDsGroup(override val parent: DvDsGroup, val name: String) : DvDsGroup() {
  /**
   * For example, b under group a gives "a/b", while under any other kind of group it is just "b".
   */
  val path: String = if (parent is DvSimpleDsGroup) parent.path + "/" + name else name

  override fun getDisplayName(): String = name

  override val iconItem: DvTreeIconItem get() = DvTreeIconItem.GRAY_FOLDER_ICON

  override fun toString(): String = "Group ($path) inside $parent"
}
