// Stand-in for the rd client layer's background scheduler of a protocol dispatcher: the rd platform dispatcher's own,
// else one queue on the pooled threads, whose actions run one at a time in the order they were queued.
package com.jetbrains.rdclient.protocol

import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.asRdScheduler
import kotlinx.coroutines.Dispatchers

private val pooledInOrder: IScheduler = Dispatchers.Default.limitedParallelism(1).asRdScheduler

fun IScheduler.getBackgroundScheduler(): IScheduler = (this as? IRdDispatcher)?.backgroundScheduler ?: pooledInOrder
