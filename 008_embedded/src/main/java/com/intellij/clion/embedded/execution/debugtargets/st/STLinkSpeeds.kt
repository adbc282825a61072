package com.intellij.clion.embedded.execution.debugtargets.st

/**
 * The ST-LINK interface frequencies offered in kHz; AUTO leaves the choice to the GDB server.
 */
internal val STLINK_SPEEDS: List<String> = listOf("AUTO", "24000", "8000", "3300", "1000", "200", "50", "5")
