package com.jetbrains.cidr.radler.util

/**
 * Makes this map hold exactly [entries]: keys not among them are removed, new or changed values are put, equal ones
 * are left alone, so viewers of a protocol map hear only of real changes.
 */
fun <K : Any, V : Any> MutableMap<K, V>.replaceAll(entries: Sequence<Pair<K, V>>) {
    val newEntries = entries.toMap()
    keys.retainAll(newEntries.keys)
    for ((key, value) in newEntries) {
        if (this[key] != value) this[key] = value
    }
}

/** Makes this set hold exactly [elements], removing and adding only what differs. */
fun <T : Any> MutableSet<T>.replaceAll(elements: Collection<T>) {
    val newElements = elements.toSet()
    retainAll(newElements)
    addAll(newElements)
}
