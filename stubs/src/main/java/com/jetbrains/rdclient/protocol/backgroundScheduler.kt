// Stand-in for the rd client layer's background scheduler of a protocol dispatcher, in the form of a property.
@file:JvmName("BackgroundSchedulerPropertyKt")
package com.jetbrains.rdclient.protocol

import com.jetbrains.rd.util.reactive.IScheduler

val IScheduler.backgroundScheduler: IScheduler get() = getBackgroundScheduler()
