// Stand-in for the backend protocol's configuration view of the solution properties editor (a bindable model), written
// like the generated models; no file uses a member of it, so it has none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEditConfigurationView : RdBindableBase() {
    companion object : IMarshaller<RdEditConfigurationView> {
        override val _type: KClass<RdEditConfigurationView> = RdEditConfigurationView::class
        override val id: RdId get() = RdId(8044342599898433324L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationView = RdEditConfigurationView().withId(RdId.read(buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationView) {
            value.rdid.write(buffer)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("RdEditConfigurationView ()")
    }

    override fun deepClone(): RdEditConfigurationView = RdEditConfigurationView()
}
