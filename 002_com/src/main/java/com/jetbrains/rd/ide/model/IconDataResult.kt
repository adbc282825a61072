/*
 * Carries an icon's logical and physical sizes plus its RGBA pixel colors. The companion
 * marshaller writes and reads them over an rd buffer in a fixed field order. Equality and hashing
 * compare the color array by content. Pretty printing lists each field on an indented line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Represents result of icon data request
 */
data class IconDataResult (
    val logicalSizeX: Int,
    val logicalSizeY: Int,
    val physicalSizeX: Int,
    val physicalSizeY: Int,
    val data: Array<RgbaColor>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<IconDataResult> {
        override val _type: KClass<IconDataResult> = IconDataResult::class
        /**
         * The identifier is a constant, so every access builds an equal RdId.
         */
        override val id: RdId get() = RdId(-6274880482628468557)
        
        /**
         * Fields are read in exactly the order write emits them, four ints and then the array, so
         * reordering either side misaligns every later value.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IconDataResult {
            val logicalSizeX = buffer.readInt()
            val logicalSizeY = buffer.readInt()
            val physicalSizeX = buffer.readInt()
            val physicalSizeY = buffer.readInt()
            val data = buffer.readArray { RgbaColor.read(ctx, buffer) }
            return IconDataResult(logicalSizeX, logicalSizeY, physicalSizeX, physicalSizeY, data)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IconDataResult) {
            buffer.writeInt(value.logicalSizeX)
            buffer.writeInt(value.logicalSizeY)
            buffer.writeInt(value.physicalSizeX)
            buffer.writeInt(value.physicalSizeY)
            // The lambda parameter shadows the outer value, and each element is encoded by
            // RgbaColor.write.
            buffer.writeArray(value.data) { value -> RgbaColor.write(ctx, buffer, value)  }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as IconDataResult
        
        if (logicalSizeX != other.logicalSizeX) return false
        if (logicalSizeY != other.logicalSizeY) return false
        if (physicalSizeX != other.physicalSizeX) return false
        if (physicalSizeY != other.physicalSizeY) return false
        // Kotlin array equality is by reference, so content comparison is needed for two results
        // with equal pixels to be equal.
        if (!(data contentDeepEquals other.data)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + logicalSizeX.hashCode()
        __r = __r*31 + logicalSizeY.hashCode()
        __r = __r*31 + physicalSizeX.hashCode()
        __r = __r*31 + physicalSizeY.hashCode()
        // Content hashing keeps hashCode consistent with the contentDeepEquals check in equals.
        // For sizes 1, 2, 3, 4 and an empty array the steps give 1, 33, 1026, 31810, then 31810*31
        // + 1 = 986111.
        __r = __r*31 + data.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("IconDataResult (")
        printer.indent {
            print("logicalSizeX = "); logicalSizeX.print(printer); println()
            print("logicalSizeY = "); logicalSizeY.print(printer); println()
            print("physicalSizeX = "); physicalSizeX.print(printer); println()
            print("physicalSizeY = "); physicalSizeY.print(printer); println()
            print("data = "); data.print(printer); println()
        }
        printer.print(")")
    }
}
