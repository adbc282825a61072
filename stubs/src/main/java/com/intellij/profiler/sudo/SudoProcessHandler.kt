// Stand-in for the profiler plug-in's handler of a process run with raised rights: here the command runs as the user.
package com.intellij.profiler.sudo

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler

class SudoProcessHandler(commandLine: GeneralCommandLine) : OSProcessHandler(commandLine)
