// Stand-in for the rd library's wire: the connection a protocol's messages travel over, and whether its peer is connected.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView

interface IWire {
  val connected: IPropertyView<Boolean>

  /** Sends the peer's entity [id] the message [writer] writes. */
  fun send(id: RdId, writer: (AbstractBuffer) -> Unit)

  /** Gives [handler] each message the peer sends to the entity [id] while [lifetime] lives. */
  fun advise(lifetime: Lifetime, id: RdId, handler: (AbstractBuffer) -> Unit)
}
