/*
 * Keeps element texts and version numbers in two concurrent maps, keyed by the model's hash code
 * string paired with the element's object path. Renames are only queued when reported. Every load,
 * save, delete, version access, clear and write session flushes the queue first, so lookups use
 * current paths. MyRenameProcessor moves each renamed entry, together with every entry under its
 * path, in both maps.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.util.ObjectNamePart
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.ObjectPaths
import java.util.concurrent.ConcurrentHashMap
import com.intellij.database.script.copy

class MemoryTextStorage : ModelTextStorage {
  private val content = ConcurrentHashMap<Pair<String, ObjectPath>, CompositeText>()
  private val versions = ConcurrentHashMap<Pair<String, ObjectPath>, Long>()
  private val renameQueue = MergingRenameQueue<Pair<String, ObjectPath>>()
  private val renameProcessor = MyRenameProcessor()

  override fun save(element: BasicSourceAware, text: CompositeText?) {
    flushRenameQueue()

    val key = composeElementKey((element as BasicElement))
    if (text != null) {
      // The map holds the result of copy() rather than the caller's instance. A null text removes
      // the entry instead.
      content[key] = text.copy()
    }
    else {
      content.remove(key)
    }
  }

  override fun handleRename(e: BasicElement, oldName: ObjectNamePart) {
    val newKey = composeElementKey(e)
    // The old key is rebuilt from the new one, swapping in only the old name part and keeping the
    // model key, kind and parent.
    val oldKey = Pair(newKey.first,
                      ObjectPath.create(oldName.name, newKey.second.kind, oldName.isQuoted(), oldName.identity, newKey.second.parent))

    // Reporting a rename to the very same name yields equal keys, so nothing is queued.
    if (oldKey == newKey) return // nothing to rename
    renameQueue.queueRename(newKey, oldKey, e.hashCode())
  }

  private fun flushRenameQueue() {
    val renames = renameQueue.clear()
    if (renames.isEmpty()) return
    renameProcessor.perform(renames)
  }

  override fun queueDelete(element: BasicElement) {
    flushRenameQueue()
    content.remove(composeElementKey(element))
  }

  override fun flushQueues() {
    flushRenameQueue()
  }

  override fun clear() {
    flushRenameQueue()
    content.clear()
    versions.clear()
  }

  override fun load(element: BasicSourceAware): CompositeText? {
    flushRenameQueue()
    return content[composeElementKey((element as BasicElement))]
  }

  override fun writeSession(model: BasicModModel, runnable: Runnable) {
    // The queue is flushed after the runnable, so renames reported during the session are applied
    // before it returns.
    runnable.run()
    flushRenameQueue()
  }

  override fun getVersion(element: BasicElement): Long? {
    flushRenameQueue()
    return versions[composeElementKey(element)]
  }

  override fun setVersion(element: BasicElement, version: Long?) {
    flushRenameQueue()
    val key = composeElementKey(element)
    if (version != null) {
      versions[key] = version
    }
    else {
      versions.remove(key)
    }
  }

  private fun composeElementKey(element: BasicElement): Pair<String, ObjectPath> {
    val model = element.getModel()
    // Elements without a model all share the model key "0".
    val modelKey = (model?.hashCode() ?: 0).toString()
    return Pair(modelKey, ObjectPaths.of(element as DasObject, model))
  }

  internal inner class MyRenameProcessor : MergingRenameQueue.RenameProcessor<Pair<String, ObjectPath>>() {
    /**
     * A key counts as existing when, within the same model key, its path is an ancestor per
     * isAncestorOf(…, false) of some key in either map.
     */
    override fun exists(p: Pair<String, ObjectPath>) = exists(p, content) || exists(p, versions)

    private fun <T> exists(p: Pair<String, ObjectPath>, map: Map<Pair<String, ObjectPath>, T>) =
      map.keys.any { p.first == it.first && p.second.isAncestorOf(it.second, false) }

    override fun getParent(p: Pair<String, ObjectPath>): Pair<String, ObjectPath>? {
      val parent = p.second.parent
      return if (parent != null) Pair(p.first, parent) else null
    }

    /**
     * The placeholder path keeps the kind and parent, and is unquoted and has no identity.
     */
    override fun createTempName(p: Pair<String, ObjectPath>) =
      Pair(p.first, ObjectPath.create("tmp-cycle-rename", p.second.kind, false, null, p.second.parent))

    override fun processRename(from: Pair<String, ObjectPath>, to: Pair<String, ObjectPath>) {
      processRename(content, from, to)
      processRename(versions, from, to)
    }

    private fun <T> processRename(
      map: ConcurrentHashMap<Pair<String, ObjectPath>, T>,
      from: Pair<String, ObjectPath>,
      to: Pair<String, ObjectPath>
    ) {
      // The exact entry moves first, then every key under the old path is rebased onto the new
      // one. A column under a renamed table, for instance, follows the table's new path.
      val o = map.remove(from)
      if (o != null) {
        map[to] = o
      }
      map.keys.forEach { k ->
        if (k.first == from.first && from.second.isAncestorOf(k.second, false)) {
          val o = map.remove(k)
          if (o != null) map[Pair(k.first, k.second.rebase(to.second))] = o
        }
      }
    }
  }
}
