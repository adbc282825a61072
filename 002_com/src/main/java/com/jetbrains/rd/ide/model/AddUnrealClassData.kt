/*
 * Carries an array of class-template entries and an array of plain strings over an rd connection,
 * and gives the pair value semantics. The companion marshaller writes commonClasses and then
 * allClasses through writeArray, and read must take them back in that same order. Equality and
 * hashing look at array contents, not array references, so two instances holding equal elements
 * compare equal and hash alike.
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

data class AddUnrealClassData (
    val commonClasses: Array<ClassTemplateEntry>,
    val allClasses: Array<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<AddUnrealClassData> {
        override val _type: KClass<AddUnrealClassData> = AddUnrealClassData::class
        /**
         * The id is a getter, so each access builds a fresh RdId that always carries the same
         * fixed value.
         */
        override val id: RdId get() = RdId(-7520725857425079843)
        
        /**
         * Constructor arguments are evaluated left to right, so the first readArray fills
         * commonClasses and the second fills allClasses; swapping them would misread the buffer.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealClassData = AddUnrealClassData(
            buffer.readArray { ClassTemplateEntry.read(ctx, buffer) },
            buffer.readArray { buffer.readString() }
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealClassData)  {
            buffer.writeArray(value.commonClasses) { ClassTemplateEntry.write(ctx, buffer, it) }
            buffer.writeArray(value.allClasses) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null javaClass here, so null returns false before the cast below.
        if (other?.javaClass != javaClass) return false
        
        other as AddUnrealClassData
        
        // contentDeepEquals compares element by element and recurses into nested arrays; plain ==
        // on arrays would compare only references.
        if (!(commonClasses contentDeepEquals other.commonClasses)) return false
        if (!(allClasses contentDeepEquals other.allClasses)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starts at 0 and folds each field in with multiplier 31; with both arrays empty,
        // contentDeepHashCode gives 1 for each, so the result is (0*31+1)*31+1 = 32.
        __r = __r*31 + commonClasses.contentDeepHashCode()
        __r = __r*31 + allClasses.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("AddUnrealClassData (")
        // Both fields print inside an indented block, one per line, and the closing parenthesis
        // follows at the outer indentation.
        printer.indent {
            print("commonClasses = "); commonClasses.print(printer); println()
            print("allClasses = "); allClasses.print(printer); println()
        }
        printer.print(")")
    }
    //other
    override fun toString() = "AddUnrealClassData(commonClasses=${commonClasses.contentToString()}, allClasses=${allClasses.contentToString()})"
}
