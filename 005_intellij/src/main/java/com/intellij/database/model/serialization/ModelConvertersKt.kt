/*
 * Lookup and edit helpers for the in-memory serialized model, keyed by property name in a list.
 */
@file:JvmName("ModelConvertersKt")

package com.intellij.database.model.serialization

fun ModelMem.findFirst(predicate: (ModelElementMem) -> Boolean): ModelElementMem? = nodes.firstOrNull(predicate)

fun ModelElementMem.getProperty(propertyName: String): String? = properties.firstOrNull { it.name == propertyName }?.value

/**
 * Overwrites the first match and returns early; appends only when none exists.
 */
fun ModelElementMem.setProperty(propertyName: String, value: String) {
  properties.firstOrNull { it.name == propertyName }?.let {
    it.value = value
    return
  }
  val prop = MutableNameAndValue(propertyName, value)
  properties.add(prop)
}

fun ModelElementMem.removeProperty(propertyName: String) {
  // Removes every same-named entry, not only the first.
  properties.removeIf { it.name == propertyName }
}
