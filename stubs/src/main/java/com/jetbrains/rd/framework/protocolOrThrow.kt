// Stand-in for the rd library's protocol accessor of a bound entity (the one in-process protocol here).
@file:JvmName("RdBindableProtocolKt")
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.RdBindableBase

val RdBindableBase.protocolOrThrow: IProtocol get() = getProtocolOrThrow()
