// Stand-in for the rd library's interning of values on the wire; here every value goes in full.
package com.jetbrains.rd.framework

fun <T : Any> SerializationCtx.readInterned(buffer: AbstractBuffer, internKey: String, readValueDelegate: (SerializationCtx, AbstractBuffer) -> T): T =
  readValueDelegate(this, buffer)

fun <T : Any> SerializationCtx.writeInterned(buffer: AbstractBuffer, value: T, internKey: String,
                                            writeValueDelegate: (SerializationCtx, AbstractBuffer, T) -> Unit) =
  writeValueDelegate(this, buffer, value)
