// Stand-in for the backend protocol's typing session: the editor it runs in and its number; the frontend sends its
// operations (and the read-only typed keys), the backend acknowledges the last one it has done or closes the session,
// and the frontend's rollback takes the backend's changes back. Written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.Signal

class TypingSessionState(val textControlId: TextControlId, val id: Int) : RdBindableBase() {
  val execute: Signal<Operation> = Signal()
  val executeReadonlyTypeAssist: Signal<TypedKey> = Signal()
  val ack: Signal<Int> = Signal()
  val close: Signal<Unit> = Signal()
  val rollback: Signal<Unit> = Signal()

  override fun deepClone(): TypingSessionState = TypingSessionState(textControlId, id)
}
