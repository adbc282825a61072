// Stand-in for the platform's rd glue: a coroutine of a lifetime run in the background on the IO dispatcher.
@file:JvmName("LaunchIOBackgroundKt")
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun Lifetime.launchIOBackground(action: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(Dispatchers.IO, block = action)
