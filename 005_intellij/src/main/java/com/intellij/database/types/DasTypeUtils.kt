@file:JvmName("DasTypeUtilsKt")
@file:JvmMultifileClass

package com.intellij.database.types

import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.DasUserDefinedType
import com.intellij.database.model.properties.DataTypeFactory

/**
 * The name a builtin type class is shown with; a renamed class also names its canonical one.
 */
fun getDebugName(typeClass: DasBuiltinTypeClass<*>): String {
  val canonical = typeClass.canonical
  return if (canonical === typeClass || canonical.name == typeClass.name) typeClass.name else "${typeClass.name} (${canonical.name})"
}

/**
 * A size as written in a type: null when none is given (negative), "max" and "*" for the two largest values.
 */
fun renderSize(size: Int): String? = when {
  size < 0 -> null
  size == Int.MAX_VALUE -> "max"
  size == Int.MAX_VALUE - 1 -> "*"
  else -> size.toString()
}

/**
 * A scale as written in a type: null for 0, which is left out.
 */
fun renderScale(scale: Int): String? = if (scale == 0) null else scale.toString()

/**
 * The interned class of a user-defined type.
 */
fun typeClassOf(definition: DasUserDefinedType): DasDefinedTypeClassImpl = DasDefinedTypeClassImpl(definition).intern()

/**
 * The type as model files write it: its data type's serialized form.
 */
fun DasType.serialize(): String = DataTypeFactory.serialize(toDataType())

/**
 * The name of the type, without its size or schema.
 */
val DasType.typeName: String get() = toDataType().typeName

/**
 * The schema the type is defined in, null for a builtin type.
 */
fun DasType.getSchemaName(): String? = toDataType().schemaName

/** Whether the type (a reference: the type it resolves to) is a builtin type of that category. */
fun DasType.`is`(category: DasTypeCategory): Boolean = this.category == category

/** The category of a builtin type (a reference: of the type it resolves to); null for a type of no builtin class. */
val DasType.category: DasTypeCategory?
  get() {
    val type = if (this is DasTypeReference) resolve() else this
    return (type.typeClass as? DasBuiltinTypeClass<*>)?.category
  }

/** The category, [DasTypeCategory.UNKNOWN] for a type of no builtin class. */
val DasType.categoryOrUnknown: DasTypeCategory get() = category ?: DasTypeCategory.UNKNOWN

/**
 * The type an alias stands for, through every alias; with [resolve], the type references on the way are replaced by the
 * types they name for the object that uses the type.
 */
@JvmOverloads
fun unwrap(type: DasType, resolve: Boolean = false, context: DasObject? = null): DasType {
  var result = if (resolve) DasTypeFacade.resolve(type, context) else type
  while (result is DasAliasDefinedType) {
    result = if (resolve) DasTypeFacade.resolve(result.innerType, context) else result.innerType
  }
  return result
}

/** The element type of a collection type, through every level of collection. */
fun unwrapCollections(type: DasType): DasType {
  var result = type
  while (result is DasCollectionType) result = result.innerType
  return result
}

/** The builtin type under another name of its class. */
fun <C : DasBuiltinTypeClass<C>> withName(type: DasBuiltinType<C>, name: String): DasBuiltinType<C> =
  type.withTypeClass(type.typeClass.withName(name))

/** The builtin type with the suffix written after its name; a type whose class takes no suffix stays as it is. */
fun withSuffix(type: DasBuiltinType<*>, suffix: String): DasBuiltinType<*> {
  val typeClass = type.typeClass as? DasBuiltinTypeClassWithSuffix ?: return type
  @Suppress("UNCHECKED_CAST")
  return (type as DasBuiltinType<DasBuiltinTypeClassWithSuffix>).withTypeClass(typeClass.withSuffix(suffix))
}

/** The type a user-defined alias defines, standing for the inner type, which is computed when first read. */
fun createAliasType(definition: DasUserDefinedType, innerType: () -> DasType): DasType =
  object : DasAliasDefinedType(definition) {
    override val innerType: DasType by lazy(innerType)
  }

/** The type an alias defines that stands for the type it is declared with. */
fun <T> createAliasType(definition: T): DasType where T : DasUserDefinedType, T : DasTypedObject =
  createAliasType(definition) { definition.dasType }

/** The type an element stores, as its callers read it: stored types are kept as they were made. */
fun actualizeStoredType(type: DasType): DasType = type
