// Stand-in for the rd platform's ThreadDumpResult: where a process's thread dump was written.
package com.jetbrains.rd.platform.diagnostics

import java.io.File

data class ThreadDumpResult(val fullFile: File, val trimmedFile: File)
