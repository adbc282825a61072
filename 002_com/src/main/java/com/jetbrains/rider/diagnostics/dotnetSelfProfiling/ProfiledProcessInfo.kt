package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/** A .NET process of the IDE that can be profiled: its name for the user and its pid. */
data class ProfiledProcessInfo(val name: String, val pid: Int)
