// Stand-in for the backend protocol's typing session: the editor it runs in and its number; the frontend sends its
// operations (and the read-only typed keys), the backend acknowledges the last one it has done or closes the session,
// and the frontend's rollback takes the backend's changes back. Written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.reactive.Signal
import kotlin.reflect.KClass

class TypingSessionState(val textControlId: TextControlId, val id: Int) : RdBindableBase() {
  val execute: Signal<Operation> = Signal()
  val executeReadonlyTypeAssist: Signal<TypedKey> = Signal()
  val ack: Signal<Int> = Signal()
  val close: Signal<Unit> = Signal()
  val rollback: Signal<Unit> = Signal()

  /** On the wire: its id, its editor's id and its number. */
  companion object : IMarshaller<TypingSessionState> {
    override val _type: KClass<TypingSessionState> = TypingSessionState::class
    override val id: RdId get() = RdId(-3425711885540435805L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypingSessionState {
      val rdid = RdId.read(buffer)
      return TypingSessionState(TextControlId.read(ctx, buffer), buffer.readInt()).withId(rdid)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypingSessionState) {
      value.rdid.write(buffer)
      TextControlId.write(ctx, buffer, value.textControlId)
      buffer.writeInt(value.id)
    }
  }

  override fun deepClone(): TypingSessionState = TypingSessionState(textControlId, id)
}
