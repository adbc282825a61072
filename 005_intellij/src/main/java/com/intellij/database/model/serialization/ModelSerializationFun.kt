/*
 * Helper extensions for the in-memory model: null-tolerant string checks, linear lookups of nodes
 * by id, parent, sibling or child, name-keyed edits of property lists, and a map wrapper that
 * reports every get.
 */
@file:JvmName("ModelSerializationFun")

package com.intellij.database.model.serialization

fun String?.normalize(): String? = this

/**
 * Strips trailing whitespace but stops at a newline, so "ab \n  " becomes "ab \n"; the same
 * instance is returned when nothing is trimmed.
 */
fun String?.safeRTrim() : String? {
  if (this == null) return null
  val n = this.length
  var p = n
  var c : Char
  while (p > 0) {
    c = this[p - 1]
    if (!Character.isWhitespace(c) || c == '\n') break
    p--
  }
  return if (p == n) this else substring(0, p)
}



fun String?.startsWith(c: Char): Boolean {
  return (this != null && this.isNotEmpty() && this[0] == c)
}

/**
 * Each lookup scans nodes in list order and returns the first match, so later duplicates are never
 * found.
 */
inline fun ModelMem.findElement(predicate: (ModelElementMem) -> Boolean) = nodes.firstOrNull(predicate)

fun ModelMem.findElement(id: Int): ModelElementMem? = nodes.firstOrNull { id == it.id }
/**
 * A null id matches nothing, not even nodes whose own id is null.
 */
fun ModelMem.findElement(id: Int?): ModelElementMem? = nodes.firstOrNull { id != null && id == it.id }

fun ModelMem.findParentOf(element: ModelElementMem?): ModelElementMem? =
  nodes.firstOrNull { element != null && element.parentId == it.id }

/**
 * Needs the same parent and kind; the element itself is returned when its own name equals
 * siblingName.
 */
fun ModelMem.findSibling(element: ModelElementMem?, siblingName: String?): ModelElementMem? =
  nodes.firstOrNull { element != null && siblingName != null &&
                      element.parentId == it.parentId &&
                      element.kind == it.kind &&
                      siblingName == it.name }

fun ModelMem.findChildOf(element: ModelElementMem?, childKind: String, childName: String?): ModelElementMem? =
  nodes.firstOrNull { element != null && childName != null &&
                      element.id == it.parentId &&
                      it.kind == childKind &&
                      it.name == childName }
/**
 * Pairs with a null name or value are dropped without notice.
 */
fun MutableList<MutableNameAndValue>.add(name: String?, value: String?) {
  if (name != null && value != null) {
    add(MutableNameAndValue(name,value))
  }
}

/**
 * Only the first entry with that name is removed and returned.
 */
fun MutableList<MutableNameAndValue>.remove(name: String): MutableNameAndValue? {
  val value = find(name)
  if (value != null) {
    remove(value)
    return value
  }
  return null
}

fun MutableList<MutableNameAndValue>.find(name: String): MutableNameAndValue? {
  for (i in this) {
    if (i.name == name) {
      return i
    }
  }
  return null
}

/**
 * Convert a map into "tracked" map, which ensures that every get call is invoking
 * provided tracker function
 */
fun <K,V> track(m : MutableMap<K,V>, t : (K) -> Unit) : MutableMap<K,V> = object : MutableMap<K,V> by m {

  // The tracker runs after the lookup, even for absent keys; other reads such as containsKey or
  // entries go straight to the delegate.
  override fun get(key: K) : V? = m[key].also { t.invoke(key) }
}
