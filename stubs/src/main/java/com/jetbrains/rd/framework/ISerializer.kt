// Stand-in for the rd library's serializer: reads and writes one kind of value in a buffer.
package com.jetbrains.rd.framework

interface ISerializer<T> {
  fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T
  fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}
