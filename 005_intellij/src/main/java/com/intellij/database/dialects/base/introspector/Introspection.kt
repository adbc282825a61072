package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.basic.BasicModMixinElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.effectiveIntrospectionLevel
import com.intellij.database.model.properties.Level
import com.intellij.database.util.DasUtil
import com.intellij.openapi.util.registry.Registry
import java.util.MissingResourceException

/** Reads a value of type [R] from an element of type [E]. */
typealias Extractor<R, E> = (E) -> R

/** Whether a schema is a system one: no schema is, unless a dialect's introspector says so. */
fun isSchemaSystem(): Extractor<Boolean, BasicSchema> = { false }

/** Whether [schema] is a system one, as [isSchemaSystem] tells. */
fun isSchemaSystem(schema: BasicSchema): Boolean = isSchemaSystem()(schema)

/** A registry key read as text; [withDefault] gives the value of a key that is not set. */
class RegistryProp(val key: String, private val default: String? = null) {
  fun withDefault(default: String): RegistryProp = RegistryProp(key, default)

  val value: String?
    get() = try { Registry.get(key).asString() } catch (e: MissingResourceException) { default }
}

fun prop(key: String): RegistryProp = RegistryProp(key)

/** The level an element was introspected at. */
class ElementLevel(val level: Level)

/**
 * The introspection level of the multi-level schema holding the element: L1 (its name is known) while the schema has
 * no level yet; L3 outside such a schema, where everything is read at once.
 */
val BasicModNamedElement.level: ElementLevel
  get() {
    val schema = DasUtil.getParentOfClass(this, BasicMultiLevelSchema::class.java, false)
    return ElementLevel(if (schema == null) Level.L3 else schema.effectiveIntrospectionLevel() ?: Level.L1)
  }

/** Whether the model holds the element: it is not waiting to be removed by the running introspection. */
val BasicModNamedElement.hasElement: Boolean
  get() = !(this as BasicModMixinElement).isSyncPending
