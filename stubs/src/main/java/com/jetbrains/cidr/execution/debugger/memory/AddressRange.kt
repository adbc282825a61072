// Stand-in for the debugger's AddressRange: target memory from start to end (end exclusive).
package com.jetbrains.cidr.execution.debugger.memory

data class AddressRange(val start: Address, val end: Address) {
  val size: Long get() = end - start
}
