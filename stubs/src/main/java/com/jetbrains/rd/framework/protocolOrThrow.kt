// Stand-in for the rd library's protocol accessor of a bound entity (the one in-process protocol here).
@file:JvmName("RdBindableProtocolKt")
package com.jetbrains.rd.framework

val IRdDynamic.protocolOrThrow: IProtocol get() = protocol ?: throw IllegalStateException("$this is not bound to a protocol")
