package com.intellij.profiler.clion.perf

/** One sample of `perf script`: the thread it was taken in and its call stack, innermost frame first. */
class PerfSample(val threadId: Long, val threadName: String, val frames: List<PerfFrame>)

/** A frame of a perf sample: the binary (or library) and the function it was in. */
class PerfFrame(val binary: String, val function: String)
