package com.intellij.database.util.common

import it.unimi.dsi.fastutil.ints.IntArrayList

/**
 * A collection which appends Ints to a list and builds an IntArray once. The type preserves the benefit of not needing
 * to Box for everything.
 */
@JvmInline
value class IntArrayBuilder private constructor(private val container: IntArrayList) {
  /**
   * The public constructor always starts from an empty IntArrayList, so no outside list can share
   * the backing storage.
   */
  constructor() : this(IntArrayList())

  /**
   * Add a value to the collection. Container can only grow
   */
  fun add(item: Int) {
    // Values are kept as primitive ints, which avoids boxing each value as Integer.
    container.add(item)
  }
  operator fun plusAssign(item: Int) = add(item)
  /**
   * Get a value at an index position.
   * Index positions don't change but this will get values as they are
   * @param index Index of requested value
   * @return Value at index
   */
  @Throws(IndexOutOfBoundsException::class)
  operator fun get(index: Int) = container.getInt(index)
  /**
   * Build the container to a new IntArray holding a copy of the current values
   * @return A primitive array of Ints with all values included
   */
  fun build(): IntArray = container.toIntArray()

  /**
   * Delegates to the list, so the values print in insertion order.
   */
  override fun toString() = container.toString()
}
