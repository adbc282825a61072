// Stand-in for the profiler plug-in's outcome of reading a recorded dump: data, or an error.
package com.intellij.profiler.api

sealed interface ProfilerState
