// Stand-in for the rd text library's deferrable text buffer: a text buffer whose changes travel under the id of the
// state it delegates to ([delegatedBy]), so the copy of a model read with that state gets them; the side that made the
// state masters the buffer.
package com.jetbrains.rd.rdtext.impl

import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.rdtext.impl.intrinsics.RdTextBufferState
import com.jetbrains.rd.util.lifetime.Lifetime

class RdDeferrableTextBuffer private constructor(val delegatedBy: RdTextBufferState, text: String) :
  RdTextBuffer(text, delegatedBy.masteredHere) {
  constructor(delegatedBy: RdTextBufferState) : this(delegatedBy, "")

  override fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    delegatedBy.bind(lifetime, protocol, id)
    super.bind(lifetime, protocol, delegatedBy.rdid)
  }

  override fun deepClone(): RdDeferrableTextBuffer = RdDeferrableTextBuffer(delegatedBy.deepClone(), currentText)
}
