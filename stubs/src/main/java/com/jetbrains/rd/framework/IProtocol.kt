// Stand-in for the rd library's protocol: a connection whose top-level extensions are created once by name.
package com.jetbrains.rd.framework

interface IProtocol {
  val name: String

  /** Where the protocol's events are handled; at once, on the calling thread, here. */
  val scheduler: com.jetbrains.rd.util.reactive.IScheduler get() = com.jetbrains.rd.util.reactive.SynchronousScheduler

  /** What tells protocols apart: the protocol itself here. */
  val identity: Any get() = this

  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T
}
