/*
 * Gives the executable suffix ".exe" for a Windows host, or for the current machine when no
 * environment is given.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

fun executableExtension(environment: CPPEnvironment?): String = if ((environment?.hostMachine?.os ?: OS.CURRENT) == OS.Windows) ".exe" else ""
