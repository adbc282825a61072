package com.jetbrains.rider.protocol

import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/** Runs [action] on this scheduler (a protocol's: the UI thread) and gives back its result, suspending until it has run. */
suspend fun <T> IScheduler.runOnSchedulerWithActionInterruption(action: () -> T): T = withContext(asCoroutineDispatcher) { action() }
