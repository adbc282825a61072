// Stand-in for the profiler plug-in's configuration of a built-in profiler, by the id of its kind and its name.
package com.intellij.profiler

class LegacyBridgeProfilerConfiguration(val configurationTypeId: String, val name: String)
