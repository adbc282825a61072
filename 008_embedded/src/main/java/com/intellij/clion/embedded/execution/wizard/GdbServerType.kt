package com.intellij.clion.embedded.execution.wizard

/**
 * The kinds of GDB server the setup wizard knows; a server's id is its type's name.
 */
enum class GdbServerType { JLINK, QEMU, PYOCD, STUTIL, STLINK, PEMICRO }
