// Stand-in for the rd library's synchronous scheduler under the package first-commit code imports it from: the same
// scheduler as the reactive package's (runs each action at once on the calling thread).
package com.jetbrains.rd.util.threading

typealias SynchronousScheduler = com.jetbrains.rd.util.reactive.SynchronousScheduler
