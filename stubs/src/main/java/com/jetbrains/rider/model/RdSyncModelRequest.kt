// Stand-in for the backend protocol's model of a project-view request: the backend's request to sync the frontend's workspace model with the entities it has sent (no fields).
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdSyncModelRequest : RdProjectViewRequest() {
    //companion

    companion object : IMarshaller<RdSyncModelRequest> {
        override val _type: KClass<RdSyncModelRequest> = RdSyncModelRequest::class
        override val id: RdId get() = RdId(-6876544631703820892L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyncModelRequest {
            return RdSyncModelRequest()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyncModelRequest) {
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
        printer.println("RdSyncModelRequest (")
        printer.print(")")
    }

    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
