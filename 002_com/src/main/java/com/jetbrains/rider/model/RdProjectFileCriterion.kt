/*
 * Represents a unit test criterion that picks out one project model entity by its integer id. The
 * companion marshaller serializes it as that single Int. equals and hashCode depend on the id
 * alone. toString routes through print on a single-line PrettyPrinter, so the string form matches
 * the pretty-printed form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectFileCriterion (
    val projectModelEntityId: Int
) : RdUnitTestCriterion() {
    //companion
    
    companion object : IMarshaller<RdProjectFileCriterion> {
        override val _type: KClass<RdProjectFileCriterion> = RdProjectFileCriterion::class
        override val id: RdId get() = RdId(1991052548134230833)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFileCriterion  {
            // The whole wire form is this one Int, so read and write have no ordering to keep
            // beyond it.
            val projectModelEntityId = buffer.readInt()
            return RdProjectFileCriterion(projectModelEntityId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFileCriterion)  {
            buffer.writeInt(value.projectModelEntityId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because the exact class is compared, an instance of any other RdUnitTestCriterion
        // subclass never equals this one, even if its data looks alike.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectFileCriterion
        
        if (projectModelEntityId != other.projectModelEntityId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result is simply the id's hash, so an id of 42 hashes to 42.
        __r = __r*31 + projectModelEntityId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectFileCriterion (")
        printer.indent {
            print("projectModelEntityId = "); projectModelEntityId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // With singleLine set, the multi-line layout from print is collapsed into one line for
        // toString.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
