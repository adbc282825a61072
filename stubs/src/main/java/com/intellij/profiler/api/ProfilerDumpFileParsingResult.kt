// Stand-in for the profiler plug-in's outcome of parsing a dump file.
package com.intellij.profiler.api

sealed class ProfilerDumpFileParsingResult
