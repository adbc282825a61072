// Stand-in for the profiler plug-in's successful dump parse: the data read.
package com.intellij.profiler.api

class Success(val data: ProfilerData) : ProfilerDumpFileParsingResult()
