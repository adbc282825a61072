// Stand-in for the platform's ProcessInfo: a running process of a machine, by pid, executable and arguments.
package com.intellij.execution.process

data class ProcessInfo(val pid: Int, val commandLine: String, val executableName: String, val args: String, val executablePath: String? = null)
