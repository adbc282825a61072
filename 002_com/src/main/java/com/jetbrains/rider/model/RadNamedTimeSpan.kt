package com.jetbrains.rider.model

import kotlin.time.Duration

/** One timed backend operation. */
data class RadNamedTimeSpan(val title: String, val duration: Duration)
