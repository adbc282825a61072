package com.jetbrains.rider.model

/** A resolve measurement over the files with these project model ids, on [threads] threads. */
data class RadResolveReferencesParams(val sessionId: Int, val files: List<Int>, val threads: Int, val withIncludes: Boolean)
