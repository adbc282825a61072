package com.intellij.profiler.clion

import com.intellij.profiler.api.ProfilerTargetProcess

/** A profiled process known by the name of what started it (a run configuration). */
class NamedTargetProcess(override val fullName: String) : ProfilerTargetProcess
