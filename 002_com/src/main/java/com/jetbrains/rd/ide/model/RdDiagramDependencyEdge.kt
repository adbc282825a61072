/*
 * Holds one edge of a dependency diagram: the source and target nodes, the dependency kind, an
 * optional label, a transitive flag and a weight handed to the base class. The companion
 * marshaller writes these fields in a fixed order, weight first, then source, target, kind, label
 * and flag, and read must consume them in exactly that order. Equality, hashing and pretty
 * printing all cover the same six fields, including the inherited weight.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Model of the dependency edge in the dependency diagram.
 */
class RdDiagramDependencyEdge (
    val source: RdDiagramClrNode,
    val target: RdDiagramClrNode,
    val dependencyType: RdDependencyKind,
    val label: String?,
    val isTransitive: Boolean,
    weight: Int
) : RdDiagramWeighedEdgeBase(weight)
{
    //companion
    
    companion object : IMarshaller<RdDiagramDependencyEdge> {
        override val _type: KClass<RdDiagramDependencyEdge> = RdDiagramDependencyEdge::class
        /**
         * The getter builds a new RdId from the same constant on each access, so the value never
         * varies between calls.
         */
        override val id: RdId get() = RdId(3467969571584790198)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDiagramDependencyEdge  {
            // the base class field is serialized first
            val weight = buffer.readInt()
            // Each node is decoded by the node type's own marshaller, so its bytes sit inline
            // between the weight and the target.
            val source = RdDiagramClrNode.read(ctx, buffer)
            val target = RdDiagramClrNode.read(ctx, buffer)
            val dependencyType = buffer.readEnum<RdDependencyKind>()
            // readNullable consumes the null marker written by writeNullable before the string, so
            // a null label round-trips as null rather than an empty string.
            val label = buffer.readNullable { buffer.readString() }
            val isTransitive = buffer.readBool()
            // Weight is read first but passed last, because the constructor lists it after the
            // edge's own fields.
            return RdDiagramDependencyEdge(source, target, dependencyType, label, isTransitive, weight)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDiagramDependencyEdge)  {
            buffer.writeInt(value.weight)
            RdDiagramClrNode.write(ctx, buffer, value.source)
            RdDiagramClrNode.write(ctx, buffer, value.target)
            buffer.writeEnum(value.dependencyType)
            buffer.writeNullable(value.label) { buffer.writeString(it) }
            buffer.writeBool(value.isTransitive)
        }
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so an object of any other class is never equal even if
        // its fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdDiagramDependencyEdge
        
        if (source != other.source) return false
        if (target != other.target) return false
        if (dependencyType != other.dependencyType) return false
        if (label != other.label) return false
        if (isTransitive != other.isTransitive) return false
        if (weight != other.weight) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + source.hashCode()
        __r = __r*31 + target.hashCode()
        __r = __r*31 + dependencyType.hashCode()
        // A null label adds 0, which keeps the hash defined without calling hashCode on null.
        __r = __r*31 + if (label != null) label.hashCode() else 0
        __r = __r*31 + isTransitive.hashCode()
        // Each step multiplies the running value by 31 and then adds the next field's hash; after
        // two fields the result is hash(source)*31 + hash(target).
        __r = __r*31 + weight.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDiagramDependencyEdge (")
        printer.indent {
            print("source = "); source.print(printer); println()
            print("target = "); target.print(printer); println()
            print("dependencyType = "); dependencyType.print(printer); println()
            print("label = "); label.print(printer); println()
            print("isTransitive = "); isTransitive.print(printer); println()
            print("weight = "); weight.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * The single-line printer collapses the indented layout from print into one line of text.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
