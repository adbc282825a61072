// Stand-in for the rd library's protocol: a connection whose top-level extensions are created once by name.
package com.jetbrains.rd.framework

interface IProtocol {
  val name: String

  /** Where the protocol's events are handled; at once, on the calling thread, here. */
  val scheduler: com.jetbrains.rd.util.reactive.IScheduler get() = com.jetbrains.rd.util.reactive.SynchronousScheduler

  /** What tells protocols apart: the protocol itself here. */
  val identity: Any get() = this

  /** The marshallers the protocol's values are read and written with: one set for the process here, answering from the
   *  registered marshaller providers. */
  val serializers: ISerializers get() = processSerializers

  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T
}

private val processSerializers: ISerializers by lazy { Serializers(com.jetbrains.rd.protocol.IdeRootMarshallersProvider) }
