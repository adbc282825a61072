/*
 * Groups strings into per-key ArrayList baskets and lets callers write an item at a given
 * position.
 */
package com.intellij.database.introspection

class StringListAggregator : CollectionAggregator<String, String, MutableList<String>>({ ArrayList() }) {
  fun set(key : String, position: Int, item : String) {
    val l = findBasket(key) as? MutableList<String> ?: return
    val n = l.size
    // With 2 items, positions 0 and 1 replace, 2 appends, and 3 or more throw.
    if (position < n) {
      l[position] = item
    } else if (position == n)
      l.add (item)
    else throw IndexOutOfBoundsException("${javaClass.simpleName}: attempted to set element number $position into a collection where $n elements; " +
                                         "the element value is \"$item\". ")
  }
}
