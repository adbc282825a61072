/*
 * A ModelTextStorage that keeps nothing: saves, deletes, renames and version updates are ignored,
 * and loads and versions read back as null. The class is open so a shared singleton can extend it.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.util.ObjectNamePart

open class BlackHoleTextStorageImpl : ModelTextStorage {
  override fun save(element: BasicSourceAware, sourceText: CompositeText?) = Unit
  override fun queueDelete(element: BasicElement) = Unit
  override fun clear() = Unit
  override fun load(element: BasicSourceAware): CompositeText? = null
  /**
   * The runnable still runs at once on the calling thread, so callers' work is done without any
   * session around it.
   */
  override fun writeSession(model: BasicModModel, runnable: Runnable) = runnable.run()
  override fun flushQueues() = Unit
  override fun getVersion(element: BasicElement): Long? = null
  override fun setVersion(element: BasicElement, version: Long?) = Unit
  override fun handleRename(e: BasicElement, oldName: ObjectNamePart) = Unit
}
