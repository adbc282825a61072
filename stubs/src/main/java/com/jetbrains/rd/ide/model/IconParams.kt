// Stand-in for the IDE protocol's parameters of an icon-data request (generated; 002's RiderFlowApi calls with them and
// names none of their fields), written like the generated structs: nothing on the wire, all of them alike.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class IconParams : IPrintable {
  companion object : IMarshaller<IconParams> {
    override val _type: KClass<IconParams> = IconParams::class
    override val id: RdId get() = RdId(15951363418086992L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IconParams = IconParams()
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IconParams) {}
  }

  override fun equals(other: Any?): Boolean = other is IconParams
  override fun hashCode(): Int = 0
  override fun print(printer: PrettyPrinter) = printer.print("IconParams ()")
}
