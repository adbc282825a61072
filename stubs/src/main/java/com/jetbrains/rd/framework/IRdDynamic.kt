// Stand-in for the rd library's dynamic entity: something that may be bound to a protocol.
package com.jetbrains.rd.framework

interface IRdDynamic {
  val protocol: IProtocol?
}
