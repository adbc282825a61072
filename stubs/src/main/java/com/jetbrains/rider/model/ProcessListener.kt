// Stand-in for the backend protocol's listener of a profiled process, part of a profiling session's process result (a bindable model), written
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

class ProcessListener : RdBindableBase() {
    companion object : IMarshaller<ProcessListener> {
        override val _type: KClass<ProcessListener> = ProcessListener::class
        override val id: RdId get() = RdId(-8585514855002761296L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProcessListener = ProcessListener().withId(RdId.read(buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProcessListener) {
            value.rdid.write(buffer)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("ProcessListener ()")
    }

    override fun deepClone(): ProcessListener = ProcessListener()
}
