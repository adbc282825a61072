/*
 * Wraps a single message string, which the companion reads and writes in one step each way; as a
 * data class, two notices are equal when their messages are.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** The backend's notice that a .NET SDK it found is not supported. */
data class RdNotifyAboutUnsupportedNetSdkArgs(val message: String) {
  companion object : IMarshaller<RdNotifyAboutUnsupportedNetSdkArgs> {
    override val _type: KClass<RdNotifyAboutUnsupportedNetSdkArgs> = RdNotifyAboutUnsupportedNetSdkArgs::class
    override val id: RdId get() = RdId(7319461860284311291L)

    /**
     * Reads exactly one string and nothing more, so any added field must be written in the same
     * place in write.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNotifyAboutUnsupportedNetSdkArgs =
      RdNotifyAboutUnsupportedNetSdkArgs(buffer.readString())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNotifyAboutUnsupportedNetSdkArgs) =
      buffer.writeString(value.message)
  }
}
