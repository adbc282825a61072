// Stand-in for the profiler plug-in's reader of a DTrace full dump: how a thread id and a stack line become the call
// tree's threads and elements.
package com.intellij.profiler.dtrace

import com.intellij.profiler.model.NativeThread

class FullDumpParser<T>(val parseThread: (Long) -> NativeThread, val parseStackElement: (String) -> T)
