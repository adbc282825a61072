// Stand-in for the debugger's memory Address: an unsigned target address with arithmetic.
package com.jetbrains.cidr.execution.debugger.memory

/**
 * Wraps a 64-bit value read as unsigned: comparison is unsigned, arithmetic wraps on overflow, and
 * text is hexadecimal.
 */
data class Address(val unsignedLongValue: Long) : Comparable<Address> {
  operator fun plus(offset: Long): Address = Address(unsignedLongValue + offset)
  operator fun plus(offset: Int): Address = Address(unsignedLongValue + offset)
  operator fun minus(offset: Long): Address = Address(unsignedLongValue - offset)
  operator fun minus(offset: Int): Address = Address(unsignedLongValue - offset)
  operator fun minus(other: Address): Long = unsignedLongValue - other.unsignedLongValue
  fun toLong(): Long = unsignedLongValue
  override fun compareTo(other: Address): Int = java.lang.Long.compareUnsigned(unsignedLongValue, other.unsignedLongValue)
  override fun toString(): String = "0x" + java.lang.Long.toHexString(unsignedLongValue)

  companion object {
    @JvmStatic fun fromUnsignedLong(value: Long): Address = Address(value)
  }
}
