// Stand-in for the platform's Kotlin collection helpers in com.intellij.util.containers.
package com.intellij.util.containers

/** The list without its first element. */
fun <T> List<T>.tail(): List<T> = subList(1, size)

/** The elements in an array of the type of [array]. */
fun <T> Collection<T>.toArray(array: Array<T>): Array<T> = (this as java.util.Collection<T>).toArray(array)

/** A new mutable list of the elements. */
fun <T> Iterable<T>.toMutableSmartList(): MutableList<T> = toMutableList()

/** The elements of [collection] in an array of the type of [array]. */
@JvmName("toArrayOf")
fun <T> toArray(collection: Collection<T>, array: Array<T>): Array<T> = collection.toArray(array)

/** The array, or null when it is null or empty. */
fun <T> Array<T>?.nullize(): Array<T>? = if (isNullOrEmpty()) null else this

/** The elements as a JBIterable, walked as they are when asked. */
fun <T> Iterable<T>.asJBIterable(): JBIterable<T> = JBIterable.from(this)

/** The map with its keys and values swapped (a value that stands twice keeps its last key). */
fun <K, V> Map<K, V>.reverse(): Map<V, K> = entries.associate { (k, v) -> v to k }
