// Stand-in for the profiler plug-in's read dump: its data and the writer that saves it as a collapsed dump.
package com.intellij.profiler.api

class DataReady(val data: ProfilerData, val dumpWriter: CollapsedProfilerDumpWriter<*>?) : ProfilerState
