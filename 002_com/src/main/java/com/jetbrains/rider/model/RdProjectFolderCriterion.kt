/*
 * Wraps a single integer project model entity id as a unit test criterion, and marshals it as one
 * Int. read and write touch nothing but that value, and equality, hashing and printing depend on
 * it alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectFolderCriterion(
    val projectModelEntityId: Int
) : RdUnitTestCriterion()
{
    //companion
    
    companion object : IMarshaller<RdProjectFolderCriterion> {
        override val _type: KClass<RdProjectFolderCriterion> = RdProjectFolderCriterion::class
        /**
         * The payload written below carries no type marker, so this fixed id is what ties the
         * bytes to this class.
         */
        override val id: RdId get() = RdId(-6126133290223736449L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFolderCriterion  {
            val projectModelEntityId = buffer.readInt()
            return RdProjectFolderCriterion(projectModelEntityId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFolderCriterion)  {
            buffer.writeInt(value.projectModelEntityId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison keeps any other RdUnitTestCriterion subtype from matching, even
        // one holding the same number.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectFolderCriterion
        
        if (projectModelEntityId != other.projectModelEntityId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // An Int's hashCode is its own value, so an id of 5 gives 0*31 + 5 = 5.
        __r = __r*31 + projectModelEntityId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectFolderCriterion (")
        printer.indent {
            print("projectModelEntityId = "); projectModelEntityId.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
