/*
 * Top data-source group: it has no parent, displays as "Database" and holds the tree context.
 */
package com.intellij.database.view.structure

class DvRootDsGroup(val context: DvTreeContext) : DvDsGroup() {
  override val parent: DvDsGroup? get() = null

  override fun getDisplayName(): String = "Database"

  override fun toString(): String = "Root Group"
}
