// Stand-in for the rd library's protocol: a connection whose top-level extensions are created once by name.
package com.jetbrains.rd.framework

interface IProtocol {
  val name: String

  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T
}
