/*
 * Reports how much work a stage of a resolve measurement holds, so progress can be scaled. Fields
 * go out as the session int, the stage enum and the amount int, and are read back in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum

/** The backend's count of the work of a stage of measurement [sessionId]. */
data class RadResolveReferencesWorkAmountParams(val sessionId: Int, val stage: RadResolveReferencesStage, val amount: Int) {
  companion object : ISerializer<RadResolveReferencesWorkAmountParams> {
    /**
     * The stage's enum type is inferred from the constructor parameter. The reads run left to
     * right, matching write.
     */
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) =
      RadResolveReferencesWorkAmountParams(buffer.readInt(), buffer.readEnum(), buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadResolveReferencesWorkAmountParams) {
      buffer.writeInt(value.sessionId)
      buffer.writeEnum(value.stage)
      buffer.writeInt(value.amount)
    }
  }
}
