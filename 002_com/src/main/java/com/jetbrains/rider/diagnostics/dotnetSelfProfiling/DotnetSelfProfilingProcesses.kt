package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** The IDE's .NET processes that can be profiled, each for as long as its lifetime lasts. */
object DotnetSelfProfilingProcesses {
  private val registered = CopyOnWriteArrayList<ProfiledProcessInfo>()

  val processes: List<ProfiledProcessInfo> get() = registered.toList()

  fun add(lifetime: Lifetime, name: String, pid: Long) = add(lifetime, name, pid.toInt())

  fun add(lifetime: Lifetime, name: String, pid: Int) {
    val info = ProfiledProcessInfo(name, pid)
    registered.add(info)
    lifetime.onTermination { registered.remove(info) }
  }
}
