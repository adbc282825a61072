/*
 * Pairs an inspection id string with an IssueSeverity and serializes the pair as a string followed
 * by the enum.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import kotlin.reflect.KClass

/** The severity the frontend's inspection profile gives one backend inspection id. */
data class SeverityInfo(val id: String, val severity: IssueSeverity) {
  companion object : IMarshaller<SeverityInfo> {
    override val _type: KClass<SeverityInfo> = SeverityInfo::class
    override val id: RdId get() = RdId(-7213309101353474283L)

    /**
     * The string must be read before the enum, matching write; readEnum infers IssueSeverity from
     * the constructor's parameter type.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SeverityInfo =
      SeverityInfo(buffer.readString(), buffer.readEnum())

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SeverityInfo) {
      buffer.writeString(value.id)
      buffer.writeEnum(value.severity)
    }
  }
}
