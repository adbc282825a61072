// Stand-in for the backend protocol's model of a project-view request: the backend's request to apply the entities it has sent so far as the workspace model's prototype (no fields).
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdSyncPrototypeRequest : RdProjectViewRequest() {
    //companion

    companion object : IMarshaller<RdSyncPrototypeRequest> {
        override val _type: KClass<RdSyncPrototypeRequest> = RdSyncPrototypeRequest::class
        override val id: RdId get() = RdId(-981762852320537973L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyncPrototypeRequest {
            return RdSyncPrototypeRequest()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyncPrototypeRequest) {
        }
    }

    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int = 0
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSyncPrototypeRequest (")
        printer.print(")")
    }

    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
