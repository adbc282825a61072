// Stand-in for the profiler plug-in's failed dump read, with the error's text.
package com.intellij.profiler.api

class ProfilerError(val message: String) : ProfilerState
