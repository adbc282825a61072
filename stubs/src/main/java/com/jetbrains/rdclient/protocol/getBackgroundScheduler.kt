// Stand-in for the rd client layer's background scheduler of a protocol dispatcher: the rd platform dispatcher's own,
// else the pooled threads'.
package com.jetbrains.rdclient.protocol

import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.asRdScheduler
import kotlinx.coroutines.Dispatchers

fun IScheduler.getBackgroundScheduler(): IScheduler = (this as? IRdDispatcher)?.backgroundScheduler ?: Dispatchers.Default.asRdScheduler
