// Stand-in for the rd text library's state of a text buffer on the wire, which a deferrable buffer delegates to: on the
// wire its id, under which the buffer's changes travel once bound. The side that made it masters the buffer; the copy
// read from the wire is the other side's, the buffer's slave.
package com.jetbrains.rd.rdtext.impl.intrinsics

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import kotlin.reflect.KClass

class RdTextBufferState private constructor(internal val masteredHere: Boolean) : RdBindableBase() {
  constructor() : this(true)

  companion object : IMarshaller<RdTextBufferState> {
    override val _type: KClass<RdTextBufferState> = RdTextBufferState::class
    override val id: RdId get() = RdId(5920303149979385889L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextBufferState = RdTextBufferState(false).withId(RdId.read(buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextBufferState) = value.rdid.write(buffer)
  }

  override fun deepClone(): RdTextBufferState = RdTextBufferState(masteredHere)
}
