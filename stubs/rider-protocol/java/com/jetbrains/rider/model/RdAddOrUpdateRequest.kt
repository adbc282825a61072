// Stand-in for the backend protocol's model of a project-view request: an item of the project model (002's
// RdProjectModelItem: its id, its parent's id and its descriptor) added or changed. In stubs/rider-protocol, compiled
// with 002, since it names 002's item.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAddOrUpdateRequest (
    val item: RdProjectModelItem
) : RdProjectViewRequest() {
    //companion

    companion object : IMarshaller<RdAddOrUpdateRequest> {
        override val _type: KClass<RdAddOrUpdateRequest> = RdAddOrUpdateRequest::class
        override val id: RdId get() = RdId(-624604168989293307L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddOrUpdateRequest {
            val item = RdProjectModelItem.read(ctx, buffer)
            return RdAddOrUpdateRequest(item)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddOrUpdateRequest) {
            RdProjectModelItem.write(ctx, buffer, value.item)
        }
    }

    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false

        other as RdAddOrUpdateRequest

        if (item != other.item) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + item.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdAddOrUpdateRequest (")
        printer.indent {
            print("item = "); item.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
