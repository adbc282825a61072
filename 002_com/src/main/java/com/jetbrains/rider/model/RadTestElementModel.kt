/*
 * Holds one test element (a framework, optional suite names, optional test name and optional
 * locations) and carries it through an rd protocol buffer. The companion marshaller's read and
 * write handle the four fields in one fixed order, so both must change together. Equality and
 * hashing compare suites by content.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RadTestElementModel (
    val framework: RadTestFramework,
    val suites: Array<String>?,
    val test: String?,
    val locations: kotlin.collections.List<RadTestLocation>?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RadTestElementModel> {
        override val _type: KClass<RadTestElementModel> = RadTestElementModel::class
        /**
         * Constant protocol identifier for this type, built anew on each access.
         */
        override val id: RdId get() = RdId(-8286354183267345823L)
        
        /**
         * Reads fields in exactly the order write emits them. A null written by writeNullable
         * comes back as null, not as an empty array or list.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadTestElementModel {
            val framework = buffer.readEnum<RadTestFramework>()
            val suites = buffer.readNullable { buffer.readArray { buffer.readString() } }
            val test = buffer.readNullable { buffer.readString() }
            // Each location is decoded by RadTestLocation's own marshaller with the same context.
            val locations = buffer.readNullable { buffer.readList { RadTestLocation.read(ctx, buffer) } }
            return RadTestElementModel(framework, suites, test, locations)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadTestElementModel)  {
            buffer.writeEnum(value.framework)
            buffer.writeNullable(value.suites) { buffer.writeArray(it) { buffer.writeString(it) } }
            buffer.writeNullable(value.test) { buffer.writeString(it) }
            buffer.writeNullable(value.locations) { buffer.writeList(it) { RadTestLocation.write(ctx, buffer, it) } }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RadTestElementModel
        
        if (framework != other.framework) return false
        // Arrays compare by identity under !=, so contentDeepEquals compares elements instead. Two
        // null suites count as equal.
        if (!(suites contentDeepEquals other.suites)) return false
        if (test != other.test) return false
        if (locations != other.locations) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31, and null fields add 0. Using
        // contentDeepHashCode keeps the hash consistent with equals.
        var __r = 0
        __r = __r*31 + framework.hashCode()
        __r = __r*31 + if (suites != null) suites.contentDeepHashCode() else 0
        __r = __r*31 + if (test != null) test.hashCode() else 0
        __r = __r*31 + if (locations != null) locations.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RadTestElementModel (")
        // Inside this block the receiver is the printer, so the bare print and println calls write
        // one indent level deeper.
        printer.indent {
            print("framework = "); framework.print(printer); println()
            print("suites = "); suites.print(printer); println()
            print("test = "); test.print(printer); println()
            print("locations = "); locations.print(printer); println()
        }
        printer.print(")")
    }
}
