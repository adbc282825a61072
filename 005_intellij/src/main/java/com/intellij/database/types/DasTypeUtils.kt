@file:JvmName("DasTypeUtilsKt")
@file:JvmMultifileClass

package com.intellij.database.types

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
val DasType.schemaName: String? get() = toDataType().schemaName

/** Whether the type (a reference: the type it resolves to) is a builtin type of that category. */
fun DasType.`is`(category: DasTypeCategory): Boolean {
  val type = if (this is DasTypeReference) resolve() else this
  return (type.typeClass as? DasBuiltinTypeClass<*>)?.category == category
}

/** The type an element stores, as its callers read it: stored types are kept as they were made. */
fun actualizeStoredType(type: DasType): DasType = type
