/*
 * Reports one finished file within a stage of a resolve measurement, tagged with the sessionId of
 * that run. The serializer writes the session int, the stage enum and the file path, and read
 * restores them in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum

/** The backend has done a file in a stage of measurement [sessionId]. */
data class RadResolveReferencesProgressParams(val sessionId: Int, val stage: RadResolveReferencesStage, val filePath: String) {
  companion object : ISerializer<RadResolveReferencesProgressParams> {
    /**
     * readEnum is reified, so the enum type it decodes comes from the stage parameter's type,
     * RadResolveReferencesStage.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RadResolveReferencesProgressParams(buffer.readInt(), buffer.readEnum(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadResolveReferencesProgressParams) {
      buffer.writeInt(value.sessionId)
      buffer.writeEnum(value.stage)
      buffer.writeString(value.filePath)
    }
  }
}
