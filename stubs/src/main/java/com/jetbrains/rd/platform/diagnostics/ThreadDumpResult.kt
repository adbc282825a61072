// Stand-in for the rd platform's ThreadDumpResult: where a process's thread dump was written, and the file shown of it.
package com.jetbrains.rd.platform.diagnostics

import java.io.File

data class ThreadDumpResult(val fullFile: File, val trimmedFile: File)
