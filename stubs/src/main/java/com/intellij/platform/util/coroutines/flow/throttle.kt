// Stand-in for the platform's throttle: passes on at most one value per period, the latest one.
package com.intellij.platform.util.coroutines.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.sample

@OptIn(kotlinx.coroutines.FlowPreview::class)
fun <T> Flow<T>.throttle(timeMs: Long): Flow<T> = sample(timeMs)
