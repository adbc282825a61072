package com.intellij.clion.embedded.execution.debugtargets.st

/**
 * How the ST-LINK GDB server resets the target: "monitor reset", "monitor reset hardware" or "monitor reset core".
 */
enum class STResetStrategy { SOFTWARE, HARDWARE, CORE }
