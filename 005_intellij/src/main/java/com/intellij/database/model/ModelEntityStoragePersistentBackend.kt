/*
 * Stores model entities in an on-disk persistent hash map keyed by entity id, where each value is
 * a flat map of string property names to string values. Entities are saved as their exported
 * properties plus a parent id and a kind code. They are read back by importing those properties
 * into a fresh data object made by the given meta object. A separate info record lives in the same
 * map. Every accessor goes through opened(), which opens the map lazily under a lock, and a close
 * leaves the field null so the next access reopens it. Each write notifies the shared flusher,
 * which forces stores to disk later.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicDataObject
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.io.CorruptedException
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.IOUtil
import com.intellij.util.io.IntInlineKeyDescriptor
import com.intellij.util.io.PersistentHashMap
import com.intellij.util.io.PersistentMapBuilder
import com.intellij.util.io.StorageLockContext
import it.unimi.dsi.fastutil.ints.Int2ObjectMap
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import java.io.DataInput
import java.io.DataOutput
import java.io.IOException
import java.nio.file.Path

class ModelEntityStoragePersistentBackend @Throws(IOException::class) constructor(val path: Path) : ModelEntityStorage.Backend, Disposable {

  private val lock = Object()
  /**
   * A null value means the map is not open, and opened() recreates it on demand.
   */
  private var dataObjectStore: PersistentHashMap<Int, Map<String, String>>? = null

  val isClosed: Boolean
    get() = dataObjectStore.let { it == null || it.isClosed }

  init {
    try {
      // If validation or opening fails, close(true) deletes the storage directory before the
      // exception is rethrown.
      validate(opened())
    }
    catch (th: Throwable) {
      close(true)
      throw th
    }
  }

  private fun validate(phm: PersistentHashMap<Int, *>) {
    // Reading every mapped value deserializes each record, so a corrupted file fails here during
    // construction rather than on a later access.
    phm.processKeysWithExistingMapping { key -> phm[key]; true }
  }
  private fun opened(): PersistentHashMap<Int, Map<String, String>> = synchronized(lock) {
    dataObjectStore ?: try {
      PersistentMapBuilder.newBuilder(path, IntInlineKeyDescriptor(),
                                      object : DataExternalizer<Map<String, String>> {
                                        override fun save(out: DataOutput, value: Map<String, String>) {
                                          // Each record is a sequence of UTF name/value pairs
                                          // ended by an empty name, so property names are expected
                                          // to be non-empty.
                                          for ((n, v) in value) {
                                            IOUtil.writeUTF(out, n)
                                            IOUtil.writeUTF(out, v)
                                          }
                                          IOUtil.writeUTF(out, "")
                                        }

                                        override fun read(input: DataInput): Map<String, String> {
                                          val props = HashMap<String, String>()
                                          while (true) {
                                            val n = IOUtil.readUTF(input)
                                            if (n.isEmpty()) break
                                            val v = IOUtil.readUTF(input)
                                            props[n] = v
                                          }
                                          return props
                                        }
                                      }
      ).withStorageLockContext(StorageLockContext()).build().also {
        dataObjectStore = it
      }
    }
    catch (th: Throwable) {
      // Only a CorruptedException wipes the storage files; any other failure leaves the files in
      // place.
      close(th is CorruptedException)
      throw th
    }
  }

  override fun getDataObject(entityId: Int, meta: BasicMetaObject<*>): BasicDataObject? {
    return opened()[entityId]?.let {
      val data = meta.newDataObject() as BasicDataObject
      data.importProperties(NameValueGetter.FromMap(it))
      data
    }
  }

  /**
   * A null entity removes the record. A non-frozen entity is not written, but it still schedules a
   * flush.
   */
  override fun setDataObject(entityId: Int, parentEntityId: Int, entity: BasicDataObject?) {
    if (entity == null) {
      opened().remove(entityId)
    }
    else if (entity.isFrozen) {
      val props = LinkedHashMap<String, String>()
      entity.exportProperties { n, v -> props[n] = v }
      // Int.MIN_VALUE means there is no parent, so _parent_id is omitted; processHierarchy reads
      // the missing value back as Int.MIN_VALUE.
      if (parentEntityId != Int.MIN_VALUE) props["_parent_id"] = parentEntityId.toString()
      props["_kind"] = entity.metaObject.kind.code()
      opened()[entityId] = props
    }
    ourFlusher.modified()
  }

  override fun contains(entityId: Int) = opened().containsMapping(entityId)

  // the info record is kept under the Int.MIN_VALUE key
  override fun loadInfo(): ModelEntityStorage.Info? {
    return opened()[Int.MIN_VALUE]?.let {
      ModelEntityStorage.Info().apply {
        // A missing or unparsable number falls back to 0, for example "abc" gives version 0.
        version = it["version"]?.toIntOrNull() ?: 0
        idCurrentValue = it["idCurrentValue"]?.toIntOrNull() ?: 0
        dbms = it["dbms"]
      }
    }
  }

  override fun storeInfo(info: ModelEntityStorage.Info?) {
    if (info == null) {
      opened().remove(Int.MIN_VALUE)
    }
    else {
      val props = LinkedHashMap<String, String>()
      props["version"] = info.version.toString()
      props["idCurrentValue"] = info.idCurrentValue.toString()
      if (info.dbms != null) props["dbms"] = info.dbms
      opened()[Int.MIN_VALUE] = props
    }
  }

  override fun isPersistent() = true

  /**
   * Scans every record and groups it under its parent id, skipping records without a recognized
   * _kind, including the info record. It then walks the tree downward from rootEntityId.
   */
  override fun <V> processHierarchy(rootEntityId: Int, root: V?, processor: ModelEntityStorage.HProcessor<V>): Boolean {
    val hierarchy = Int2ObjectOpenHashMap<MutableList<Obj<V>>>()
    val store = opened()
    store.processKeysWithExistingMapping { entityId ->
      store[entityId]?.let { props ->
        props["_kind"]?.let { ObjectKind.getKind(it) }?.let {
          val parentId = props["_parent_id"]?.toIntOrNull() ?: Int.MIN_VALUE
          val stub: Any = DataStub.create(props)
          val objectId = props[BasicModIdentifiedElement.OBJECT_ID.name]?.toLongOrNull() ?: Long.MIN_VALUE
          val list = hierarchy[parentId] ?: ArrayList()
          // A list found in the map is never empty, so an empty list here is a new one that still
          // has to be registered.
          if (list.isEmpty()) hierarchy.put(parentId, list)
          list.add(Obj(entityId, it, stub, objectId, null))
        }
      }
      true
    }
    return process(hierarchy, processor, rootEntityId, root)
  }

  private fun <V> process(hierarchy: Int2ObjectMap<MutableList<Obj<V>>>, processor: ModelEntityStorage.HProcessor<V>, parentId: Int, parent: V?): Boolean {
    // Removing the group means each parent's children are visited at most once, which also ends
    // any cycle. Nested calls ignore the result, and only a root without children yields false.
    val children = hierarchy.remove(parentId) ?: return false
    @Suppress("UNCHECKED_CAST")
    processor.process(children, parent) { obj, res -> (obj as Obj<V>).processed = res }
    for (obj in children) {
      // Children whose result the processor left null are not descended into.
      val pr = obj.processed ?: continue
      obj.processed = null
      process(hierarchy, processor, obj.getEntityId(), pr)
    }
    return true
  }

  override fun moveEntities(backend: ModelEntityStorage.Backend) {
    // Backends of any other type are silently ignored.
    if (backend !is ModelEntityStoragePersistentBackend) return
    val source = opened()
    val target = backend.opened()
    source.processKeysWithExistingMapping { k ->
      target.put(k, source.get(k))
      true
    }
    ourFlusher.modified()
  }

  override fun clear() {
    // Opens first so close(true) has a store to clean, then reopens an empty one.
    opened()
    close(true)
    opened()
  }

  fun force() {
    // Does nothing when closed and does not reopen.
    dataObjectStore?.force()
  }

  fun close() {
    close(false)
  }

  private fun close(clean: Boolean) = synchronized(lock) {
    // The field is cleared before closing, so later calls reopen a new map instead of using the
    // closed one.
    val store = dataObjectStore.also { dataObjectStore = null }
    try {
      if (clean) {
        try {
          store?.closeAndClean()
        }
        finally {
          // Deletes the whole parent directory of path, even if closeAndClean threw.
          FileUtil.delete(path.parent)
        }
      }
      else {
        store?.close()
      }
    }
    catch (e: IOException) {
      // IO failures on close are logged, not propagated.
      logger.warn(e)
    }
  }

  override fun shelve() = close()

  override fun dispose() = close()

  /**
   * Disposes a backend still open when it is garbage-collected.
   */
  protected fun finalize() {
    if (dataObjectStore != null) Disposer.dispose(this)
  }

  /**
   * processed holds the processor's result for a child only until process() descends into it.
   */
  data class Obj<V>(val id: Int, val kind: ObjectKind, private val stub: Any, private val objectId: Long, var processed: V?) : ModelEntityStorage.HProcessor.Child {
    override fun getEntityId() = id
    override fun getObjectKind() = kind
    override fun getStub() = stub
    override fun getObjectId() = objectId
  }
}
