package com.jetbrains.rider.diagnostics

/** A thread dump to attach to a report: its name (a file name) and its text. */
data class ThreadDumpData(val threadDumpName: String, val threadDumpText: String)
