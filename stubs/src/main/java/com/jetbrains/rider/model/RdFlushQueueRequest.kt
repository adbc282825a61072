// Stand-in for the backend protocol's request to flush the backend's request queue (its answer comes once the requests
// before it are done), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdRequest
import kotlin.reflect.KClass

class RdFlushQueueRequest : RdRequest() {
  companion object : IMarshaller<RdFlushQueueRequest> {
    override val _type: KClass<RdFlushQueueRequest> = RdFlushQueueRequest::class
    override val id: RdId get() = RdId(-3416307924786123433L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdFlushQueueRequest()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFlushQueueRequest) {}
  }

  override fun equals(other: Any?): Boolean = other is RdFlushQueueRequest
  override fun hashCode(): Int = 0
}
