// Stand-in for the rd library's viewable collections: a set, a map and a list that tell their handlers of each change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

enum class AddRemove { Add, Remove }

interface IMutableViewableSet<T : Any> : MutableSet<T>, ISource<IMutableViewableSet.Event<T>> {
  data class Event<T>(val kind: AddRemove, val value: T)

  /** Gives [handler] each element, those here and each one added later, with a lifetime that ends when the element is
   *  removed or when [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
    val elementLifetimes = HashMap<T, LifetimeDefinition>()
    advise(lifetime) { event ->
      if (event.kind == AddRemove.Remove) elementLifetimes.remove(event.value)?.terminate()
      else handler(lifetime.createNested().also { elementLifetimes[event.value] = it }, event.value)
    }
  }
}

/** A map's change as the rd library's maps tell it: an added, updated or removed entry; a read-only map that tells its
 *  entries as added, then each change. */
interface IViewableMap<K : Any, V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, V>(val key: K) {
    class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
    class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
    class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)
  }
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, ISource<IMutableViewableMap.Event<K, V>> {
  /** [oldValue] is null for an added key, [newValue] null for a removed one. */
  data class Event<K, V>(val key: K, val oldValue: V?, val newValue: V?) {
    /** The value put, or null for a removed key. */
    val newValueOpt: V? get() = newValue
  }

  /** Each change from now on (not the entries already here). */
  val change: ISource<IViewableMap.Event<K, V>>

  /** Gives [handler] each entry, those here and each one put later, with a lifetime that ends when the entry is
   *  removed or replaced, or when [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    val entryLifetimes = HashMap<K, LifetimeDefinition>()
    advise(lifetime) { event ->
      entryLifetimes.remove(event.key)?.terminate()
      val value = event.newValue ?: return@advise
      val entryLifetime = lifetime.createNested().also { entryLifetimes[event.key] = it }
      handler(entryLifetime, java.util.AbstractMap.SimpleImmutableEntry(event.key, value))
    }
  }

  /** The same, with each entry's key and value. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) = view(lifetime) { entryLifetime, entry: Map.Entry<K, V> ->
    handler(entryLifetime, entry.key, entry.value)
  }

  /** Gives [handler] each entry added (those here first) and each one removed; a replaced value is removed, then added. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) = advise(lifetime) { event ->
    event.oldValue?.let { handler(AddRemove.Remove, event.key, it) }
    event.newValue?.let { handler(AddRemove.Add, event.key, it) }
  }
}

interface IMutableViewableList<T : Any> : MutableList<T>, ISource<IMutableViewableList.Event<T>> {
  /** [oldValue] is null for an item added at [index], [newValue] null for one removed from there. */
  data class Event<T>(val index: Int, val oldValue: T?, val newValue: T?)

  /** [handler] gets each item with its index and a lifetime that ends when the item leaves the list or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val itemLifetimes = ArrayList<com.jetbrains.rd.util.lifetime.LifetimeDefinition>()
    advise(lifetime) { event ->
      if (event.oldValue != null) itemLifetimes.removeAt(event.index).terminate()
      val added = event.newValue ?: return@advise
      val itemLifetime = lifetime.createNested()
      itemLifetimes.add(event.index, itemLifetime)
      handler(itemLifetime, event.index, added)
    }
  }
}

open class ViewableSet<T : Any>(private val set: MutableSet<T> = LinkedHashSet()) : AbstractMutableSet<T>(), IMutableViewableSet<T> {
  private val changes = Signal<IMutableViewableSet.Event<T>>()
  override val size: Int get() = set.size

  override fun add(element: T): Boolean = set.add(element).also { if (it) changes.fire(IMutableViewableSet.Event(AddRemove.Add, element)) }

  override fun iterator(): MutableIterator<T> = object : MutableIterator<T> {
    private val inner = set.toList().iterator()
    private var last: T? = null
    override fun hasNext() = inner.hasNext()
    override fun next(): T = inner.next().also { last = it }
    override fun remove() { last?.let { this@ViewableSet.remove(it) } }
  }

  override fun remove(element: T): Boolean = set.remove(element).also { if (it) changes.fire(IMutableViewableSet.Event(AddRemove.Remove, element)) }

  /** [handler] hears of the elements already here as added, then of each change. */
  override fun advise(lifetime: Lifetime, handler: (IMutableViewableSet.Event<T>) -> Unit) {
    changes.advise(lifetime, handler)
    set.toList().forEach { handler(IMutableViewableSet.Event(AddRemove.Add, it)) }
  }
}

open class ViewableMap<K : Any, V : Any> : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val map = LinkedHashMap<K, V>()
  private val changes = Signal<IMutableViewableMap.Event<K, V>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
    get() = object : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
      override val size: Int get() = map.size
      override fun add(element: MutableMap.MutableEntry<K, V>): Boolean { put(element.key, element.value); return true }
      override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = object : MutableIterator<MutableMap.MutableEntry<K, V>> {
        private val inner = map.entries.toList().iterator()
        private var last: K? = null
        override fun hasNext() = inner.hasNext()
        override fun next() = inner.next().also { last = it.key }
        override fun remove() { last?.let { this@ViewableMap.remove(it) } }
      }
    }

  override fun put(key: K, value: V): V? {
    val old = map.put(key, value)
    if (old != value) changes.fire(IMutableViewableMap.Event(key, old, value))
    return old
  }

  override fun remove(key: K): V? = map.remove(key)?.also { changes.fire(IMutableViewableMap.Event(key, it, null)) }

  override val change: ISource<IViewableMap.Event<K, V>> = object : ISource<IViewableMap.Event<K, V>> {
    override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) = changes.advise(lifetime) { e ->
      handler(when {
        e.oldValue == null -> IViewableMap.Event.Add(e.key, e.newValue!!)
        e.newValue == null -> IViewableMap.Event.Remove(e.key, e.oldValue)
        else -> IViewableMap.Event.Update(e.key, e.oldValue, e.newValue)
      })
    }
  }

  /** [handler] hears of the entries already here as added, then of each change. */
  override fun advise(lifetime: Lifetime, handler: (IMutableViewableMap.Event<K, V>) -> Unit) {
    changes.advise(lifetime, handler)
    map.entries.toList().forEach { handler(IMutableViewableMap.Event(it.key, null, it.value)) }
  }
}

open class ViewableList<T : Any> : AbstractMutableList<T>(), IMutableViewableList<T> {
  private val list = ArrayList<T>()
  private val changes = Signal<IMutableViewableList.Event<T>>()
  override val size: Int get() = list.size

  override fun get(index: Int): T = list[index]

  override fun add(index: Int, element: T) {
    list.add(index, element)
    changes.fire(IMutableViewableList.Event(index, null, element))
  }

  override fun removeAt(index: Int): T = list.removeAt(index).also { changes.fire(IMutableViewableList.Event(index, it, null)) }

  override fun set(index: Int, element: T): T = list.set(index, element).also {
    if (it != element) changes.fire(IMutableViewableList.Event(index, it, element))
  }

  /** [handler] hears of the items already here as added, then of each change. */
  override fun advise(lifetime: Lifetime, handler: (IMutableViewableList.Event<T>) -> Unit) {
    changes.advise(lifetime, handler)
    list.toList().forEachIndexed { index, item -> handler(IMutableViewableList.Event(index, null, item)) }
  }
}
