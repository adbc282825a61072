// Stand-in for the platform's workspace-model entity storage engine: entities by id, each a record of its interface's
// property values; an entity or builder is a proxy of its interface over its record. A property that refers to other
// entities is a link: a @Parent one is kept on the child (the parent's id), the other side (children) is found from
// the children's records. Removing an entity removes its children. Snapshots are copies; an update's changes are found
// by comparing the records of two snapshots.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.EntityChange
import com.intellij.platform.workspace.storage.EntityPointer
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.ExternalEntityMapping
import com.intellij.platform.workspace.storage.ExternalMappingKey
import com.intellij.platform.workspace.storage.ImmutableEntityStorage
import com.intellij.platform.workspace.storage.MutableExternalEntityMapping
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.annotations.Parent
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlIndex
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties

open class EntityStore : EntityStorage {
  private class Record(val id: Int, val type: Class<out WorkspaceEntity>, val values: Map<String, Any?>)

  private var records = LinkedHashMap<Int, Record>()
  private var mappings = HashMap<String, LinkedHashMap<Int, Any?>>()
  private var ids = AtomicInteger()

  /** Copies [other]'s entities and mappings into this store (ids kept). */
  protected fun copyFrom(other: EntityStore) {
    records = LinkedHashMap(other.records)
    mappings = HashMap(other.mappings.mapValues { LinkedHashMap(it.value) })
    ids = other.ids
  }

  fun toSnapshot(): ImmutableEntityStorage = Snapshot().also { it.copyFrom(this) }

  private class Snapshot : EntityStore(), ImmutableEntityStorage

  override fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E> =
    records.values.toList().asSequence().filter { entityClass.isAssignableFrom(it.type) }.map { entity(it.id) as E }

  override fun entitiesBySource(sourceFilter: (EntitySource) -> Boolean): Sequence<WorkspaceEntity> =
    records.values.toList().asSequence().filter { sourceFilter(it.values["entitySource"] as EntitySource) }.map { entity(it.id) }

  fun <T : WorkspaceEntity> addEntity(entity: WorkspaceEntity.Builder<T>): T {
    @Suppress("UNCHECKED_CAST")
    return entity(add(handler(entity))) as T
  }

  fun removeEntity(entity: WorkspaceEntity): Boolean {
    val id = idOf(entity)
    if (records.remove(id) == null) return false
    mappings.values.forEach { it.remove(id) }
    // the children go with their parent
    records.values.filter { record -> record.values.any { (key, value) -> value == id && isParentKey(record.type, key) } }.forEach { removeEntity(entity(it.id)) }
    return true
  }

  fun <T : WorkspaceEntity, M : WorkspaceEntity.Builder<T>> modifyEntity(clazz: Class<M>, entity: T, modification: M.() -> Unit): T {
    val handler = BuilderHandler(records[idOf(entity)]!!.type).also { it.store = this; it.id = idOf(entity) }
    clazz.cast(proxy(clazz, handler)).modification()
    @Suppress("UNCHECKED_CAST")
    return entity(handler.id) as T
  }

  /** Replaces the entities whose source [sourceFilter] takes by those of [replaceWith] (with their external mappings). */
  fun replaceBySource(sourceFilter: (EntitySource) -> Boolean, replaceWith: EntityStorage) {
    // a removed entity's children go with it
    records.values.filter { sourceFilter(it.values["entitySource"] as EntitySource) }.forEach { if (it.id in records) removeEntity(entity(it.id)) }
    val other = replaceWith as EntityStore
    val taken = other.records.values.filter { sourceFilter(it.values["entitySource"] as EntitySource) }
    // Every entity taken from replaceWith gets a fresh id, and every matching entity here was
    // removed above, even one equal to its replacement. So pointers to those entities stop
    // resolving, and getChanges reports each one as Removed plus Added. The platform's
    // replaceBySource instead keeps the entities that match their replacements.
    val newIds = taken.associate { it.id to ids.incrementAndGet() }
    for (record in taken) {
      val values = record.values.mapValues { (key, value) -> if (value is Int && isParentKey(record.type, key)) newIds[value] ?: value else value }
      records[newIds.getValue(record.id)] = Record(newIds.getValue(record.id), record.type, values)
    }
    for ((key, mapping) in other.mappings) {
      val target = mappings.getOrPut(key) { LinkedHashMap() }
      mapping.forEach { (id, data) -> newIds[id]?.let { target[it] = data } }
    }
  }

  override fun <T> getExternalMapping(identifier: ExternalMappingKey<T>): ExternalEntityMapping<T> = getMutableExternalMapping(identifier)

  fun <T> getMutableExternalMapping(identifier: ExternalMappingKey<T>): MutableExternalEntityMapping<T> = object : MutableExternalEntityMapping<T> {
    private val data get() = mappings.getOrPut(identifier.name) { LinkedHashMap() }

    override fun getEntities(data: T): List<WorkspaceEntity> = this.data.filterValues { it == data }.keys.map { entity(it) }

    @Suppress("UNCHECKED_CAST")
    override fun getDataByEntity(entity: WorkspaceEntity): T? = data[idOf(entity)] as T?

    override fun addMapping(entity: WorkspaceEntity, data: T) { this.data[idOf(entity)] = data }

    @Suppress("UNCHECKED_CAST")
    override fun removeMapping(entity: WorkspaceEntity): T? = data.remove(idOf(entity)) as T?
  }

  override val virtualFileUrlIndex: VirtualFileUrlIndex = object : VirtualFileUrlIndex {
    override fun findEntitiesByUrl(fileUrl: VirtualFileUrl): Sequence<WorkspaceEntity> =
      records.values.toList().asSequence().filter { record ->
        record.values.values.any { value -> value is VirtualFileUrl && value.url == fileUrl.url || value is List<*> && value.any { it is VirtualFileUrl && it.url == fileUrl.url } }
      }.map { entity(it.id) }
  }

  @Suppress("UNCHECKED_CAST")
  fun <E : WorkspaceEntity> resolve(id: Int): E? = if (id in records) entity(id) as E else null

  // --- records ---

  private fun entity(id: Int): WorkspaceEntity = proxy(records[id]!!.type, EntityHandler(this, id)) as WorkspaceEntity

  private fun update(id: Int, key: String, value: Any?) {
    val record = records[id] ?: error("Entity $id is not in the storage")
    records[id] = Record(id, record.type, record.values + (key to value))
  }

  /** Adds a detached builder (with the builders it refers to); its id. */
  private fun add(handler: BuilderHandler): Int {
    if (handler.store === this) return handler.id
    check(handler.store == null) { "Entity ${handler.entityType.simpleName} is already in another storage" }
    val id = ids.incrementAndGet()
    handler.store = this
    handler.id = id
    val values = handler.values.mapValues { (_, value) -> if (value is BuilderHandler) add(value) else value }
    records[id] = Record(id, handler.entityType, values)
    // children set while it was detached: new ones refer to it already, those in this storage are linked now
    handler.pendingChildren.forEach { (key, child) -> if (child.store === this) update(child.id, key, id) else add(child) }
    handler.pendingChildren.clear()
    return id
  }

  private fun read(id: Int, type: Class<*>, name: String): Any? {
    val record = records[id] ?: error("Entity $id is not in the storage")
    val link = link(type, name) ?: return record.values[name]
    if (link.parent) return (record.values[name] as Int?)?.let { entity(it) }
    val children = children(id, type, link.target).map { entity(it.id) }
    return if (link.list) children else children.firstOrNull()
  }

  private fun children(id: Int, parentType: Class<*>, childType: Class<out WorkspaceEntity>): List<Record> {
    val key = childKey(childType, parentType)
    return records.values.filter { childType.isAssignableFrom(it.type) && it.values[key] == id }
  }

  /** A builder's property set: a value, a parent (kept on this entity) or children (kept on them). */
  private fun write(handler: BuilderHandler, name: String, value: Any?) {
    val link = link(handler.entityType, name)
    when {
      link == null -> if (handler.store != null) update(handler.id, name, value) else handler.values[name] = value
      link.parent -> {
        val parent = (value as WorkspaceEntity?)?.let { handler(it) }
        if (handler.store != null) update(handler.id, name, parent?.let { add(it) }) else handler.values[name] = parent
      }
      else -> {
        val key = childKey(link.target, handler.entityType)
        val newChildren = (if (value is List<*>) value else listOfNotNull(value)).map { handler(it as WorkspaceEntity) }
        if (handler.store != null) {
          val kept = newChildren.filter { it.store === this }.map { it.id }.toSet()
          children(handler.id, handler.entityType, link.target).filter { it.id !in kept }.forEach { update(it.id, key, null) }
          for (child in newChildren) {
            if (child.store === this) update(child.id, key, handler.id) else { child.values[key] = handler; add(child) }
          }
        }
        else {
          newChildren.forEach { child -> if (child.store == null) child.values[key] = handler; handler.pendingChildren.add(key to child) }
        }
      }
    }
  }

  private fun handler(entity: WorkspaceEntity): BuilderHandler = when (val handler = Proxy.getInvocationHandler(entity)) {
    is BuilderHandler -> handler
    is EntityHandler -> BuilderHandler(handler.store.records[handler.id]!!.type).also { it.store = handler.store; it.id = handler.id }
    else -> error("Not an entity: $entity")
  }

  private class EntityHandler(val store: EntityStore, val id: Int) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when {
      method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
      method.name == "equals" -> args!![0]?.let { Proxy.isProxyClass(it.javaClass) && (Proxy.getInvocationHandler(it) as? EntityHandler)?.id == id } ?: false
      method.name == "hashCode" -> id
      method.name == "toString" -> "${store.records[id]?.type?.simpleName}#$id"
      else -> store.read(id, store.records[id]?.type ?: method.declaringClass, propertyName(method))
    }
  }

  /** A builder: detached (its values kept here, builders it refers to as their handlers) or in a store (its id). */
  private class BuilderHandler(val entityType: Class<out WorkspaceEntity>) : InvocationHandler {
    var store: EntityStore? = null
    var id = 0
    val values = HashMap<String, Any?>()
    val pendingChildren = ArrayList<Pair<String, BuilderHandler>>()

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
      val store = store
      return when {
        method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
        method.name == "equals" -> proxy === args!![0]
        method.name == "hashCode" -> System.identityHashCode(proxy)
        method.name == "toString" -> "${entityType.simpleName}.Builder" + if (store != null) "#$id" else ""
        method.name.startsWith("set") && args?.size == 1 -> { (store ?: EntityStore()).write(this, propertyName(method), args[0]); null }
        store != null -> asBuilder(store.read(id, entityType, propertyName(method)))
        else -> asBuilder(values[propertyName(method)])
      }
    }

    /** Entities read through a builder are builders of the same storage. */
    private fun asBuilder(value: Any?): Any? = when (value) {
      is BuilderHandler -> newBuilderProxy(value)
      is List<*> -> value.map { asBuilder(it) }.toMutableList()
      is WorkspaceEntity -> (Proxy.getInvocationHandler(value) as? EntityHandler)?.let { entity ->
        newBuilderProxy(BuilderHandler(entity.store.records[entity.id]!!.type).also { it.store = entity.store; it.id = entity.id })
      } ?: value
      else -> value
    }
  }

  private data class Link(val target: Class<out WorkspaceEntity>, val list: Boolean, val parent: Boolean)

  companion object {
    private val links = ConcurrentHashMap<Pair<Class<*>, String>, Any>()

    fun entityInterface(entity: WorkspaceEntity): Class<out WorkspaceEntity> = when (val handler = Proxy.getInvocationHandler(entity)) {
      is EntityHandler -> handler.store.records[handler.id]!!.type
      is BuilderHandler -> handler.entityType
      else -> error("Not an entity: $entity")
    }

    fun pointer(entity: WorkspaceEntity): EntityPointer<WorkspaceEntity> = EntityPointer(idOf(entity))

    fun newBuilder(entityType: Class<out WorkspaceEntity>): WorkspaceEntity.Builder<*> = newBuilderProxy(BuilderHandler(entityType))

    private fun newBuilderProxy(handler: BuilderHandler): WorkspaceEntity.Builder<*> =
      proxy(Class.forName(handler.entityType.name + "\$Builder", true, handler.entityType.classLoader), handler) as WorkspaceEntity.Builder<*>

    private fun proxy(type: Class<*>, handler: InvocationHandler): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)

    private fun idOf(entity: WorkspaceEntity): Int = when (val handler = Proxy.getInvocationHandler(entity)) {
      is EntityHandler -> handler.id
      is BuilderHandler -> handler.id
      else -> error("Not an entity: $entity")
    }

    private fun propertyName(method: Method): String = method.name.let { name ->
      when {
        name.startsWith("get") || name.startsWith("set") -> name.substring(3).replaceFirstChar(Char::lowercaseChar)
        else -> name
      }
    }

    /** The entity property [name] of the entity interface [type] as a link, or null for a plain value. */
    private fun link(type: Class<*>, name: String): Link? = links.computeIfAbsent(type to name) {
      val property = type.kotlin.memberProperties.firstOrNull { it.name == name } ?: return@computeIfAbsent Unit
      linkOf(property) ?: Unit
    } as? Link

    private fun linkOf(property: KProperty<*>): Link? {
      val list = property.returnType.classifier == List::class
      val classifier = (if (list) property.returnType.arguments.first().type?.classifier else property.returnType.classifier) as? KClass<*>
      var target = classifier?.java ?: return null
      if (!WorkspaceEntity::class.java.isAssignableFrom(target)) return null
      // a builder's property refers to the builders of its entity's type
      if (target.simpleName == "Builder" && target.enclosingClass != null) target = target.enclosingClass
      @Suppress("UNCHECKED_CAST")
      return Link(target as Class<out WorkspaceEntity>, list, property.findAnnotation<Parent>() != null)
    }

    /** Where a child keeps its parent's id: its @Parent property of the parent's type, else a key of its own. */
    private fun childKey(childType: Class<*>, parentType: Class<*>): String =
      childType.kotlin.memberProperties.firstOrNull { property ->
        linkOf(property)?.let { it.parent && it.target.isAssignableFrom(parentType) } == true
      }?.name ?: ("^" + parentType.name)

    private fun isParentKey(type: Class<*>, key: String): Boolean = key.startsWith("^") || link(type, key)?.parent == true

    /** An extension property of an entity: its parent of the property's type (with @Parent), else its children. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> readExtension(entity: WorkspaceEntity, property: KProperty<*>): T {
      val handler = Proxy.getInvocationHandler(entity) as EntityHandler
      val store = handler.store
      val type = store.records[handler.id]!!.type
      val link = linkOf(property)!!
      if (property.findAnnotation<Parent>() != null) {
        return ((store.records[handler.id]!!.values[childKey(type, link.target)] as Int?)?.let { store.entity(it) }) as T
      }
      val children = store.children(handler.id, type, link.target).map { store.entity(it.id) }
      return (if (link.list) children else children.firstOrNull()) as T
    }

    /** An extension property of a builder that refers to the entity's parent of [target]'s type (the other side, a
     *  member of [target], names this entity as its child), read or (with [set]) set. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> builderExtension(builder: WorkspaceEntity, target: Class<out WorkspaceEntity>, set: Boolean, value: Any?): T? {
      val handler = Proxy.getInvocationHandler(builder) as BuilderHandler
      val key = childKey(handler.entityType, target)
      val store = handler.store
      if (set) {
        val parent = (value as WorkspaceEntity?)?.let { store?.handler(it) ?: EntityStore().handler(it) }
        if (store != null) store.update(handler.id, key, parent?.let { store.add(it) }) else handler.values[key] = parent
        return null
      }
      val parent = if (store != null) (store.records[handler.id]!!.values[key] as Int?)?.let { store.entity(it) } else handler.values[key]
      return (if (parent is BuilderHandler) newBuilderProxy(parent) else parent?.let { store?.handler(it as WorkspaceEntity)?.let(::newBuilderProxy) }) as T?
    }

    /** The changes of entities of [entityClass] from [before] to [after]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : WorkspaceEntity> changes(before: EntityStore, after: EntityStore, entityClass: Class<T>): List<EntityChange<T>> {
      val result = ArrayList<EntityChange<T>>()
      for (record in before.records.values) {
        if (!entityClass.isAssignableFrom(record.type)) continue
        val now = after.records[record.id]
        if (now == null) result.add(EntityChange.Removed(before.entity(record.id) as T))
        else if (now !== record) result.add(EntityChange.Replaced(before.entity(record.id) as T, after.entity(record.id) as T))
      }
      after.records.values.filter { entityClass.isAssignableFrom(it.type) && it.id !in before.records }
        .forEach { result.add(EntityChange.Added(after.entity(it.id) as T)) }
      return result
    }
  }
}
