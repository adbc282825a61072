package com.intellij.clion.embedded.execution.wizard

/**
 * Choices of the GDB-server setup.
 */
class GdbWizardOptions {
  companion object {
    /** How the debug probe talks to the chip. */
    enum class TransportInterface { SWD, JTAG }
  }
}
