package com.intellij.clion.embedded.execution.wizard

/**
 * A microcontroller a GDB server supports: its vendor, the name shown and the key the server takes.
 */
data class Device(val vendor: String, val mcuName: String, val mcuKey: String = mcuName) {
  override fun toString(): String = mcuName
}
