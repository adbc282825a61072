// Stand-in for the rd library's wire: the connection a protocol's messages travel over, and whether its peer is connected.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IPropertyView

interface IWire {
  val connected: IPropertyView<Boolean>
}
