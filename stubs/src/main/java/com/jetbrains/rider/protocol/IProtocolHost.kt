// Stand-in for the product's protocol host: one backend connection, its protocol and whether a project is attached.
package com.jetbrains.rider.protocol

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

interface IProtocolHost {
  val protocol: IProtocol
  val lifetime: Lifetime
  val isProjectAttached: Boolean
}
