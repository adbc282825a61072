// Stand-in for the rd framework's coroutine launch on a lifetime: the rd util one.
package com.jetbrains.rd.framework.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import com.jetbrains.rd.util.threading.coroutines.launch as lifetimeLaunch

fun Lifetime.launch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT,
                    action: suspend CoroutineScope.() -> Unit): Job = lifetimeLaunch(context, start, action)
