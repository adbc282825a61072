/*
 * Defines the arguments of a build request (the operation, the selected projects, four flags and
 * an optional target framework) and how they are sent and received. The companion object is the
 * marshaller: `write` puts the fields into a buffer and `read` rebuilds a `BuildArgs` from them in
 * the same order. Equality, hashing and pretty printing each cover all seven fields in declaration
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class BuildArgs (
    val operation: BuildTargetBase,
    val selectedProjects: List<String>,
    val diagnosticsMode: Boolean,
    val silentMode: Boolean,
    val withoutDependencies: Boolean,
    val noRestore: Boolean,
    val targetFramework: RdTargetFrameworkId?
) : IPrintable {
    
    /**
     * The order of the reads in `read` must match the order of the writes in `write`, because the
     * buffer holds no field names.
     */
    companion object : IMarshaller<BuildArgs> {
        override val _type: KClass<BuildArgs> = BuildArgs::class
        override val id: RdId get() = RdId(561958979611032)
        
        /**
         * The four booleans are read by position: diagnostics, silent, without dependencies, then
         * no restore. Swapping two of them in only one of the two methods would silently exchange
         * those flag values.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildArgs = BuildArgs(
            ctx.serializers.readPolymorphic<BuildTargetBase>(ctx, buffer, BuildTargetBase),
            buffer.readList { buffer.readString() },
            buffer.readBool(),
            buffer.readBool(),
            buffer.readBool(),
            buffer.readBool(),
            buffer.readNullable { RdTargetFrameworkId.read(ctx, buffer) }
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildArgs)  {
            // The operation is written polymorphically so that `read` can rebuild the concrete
            // `BuildTargetBase` subtype, not just the base type.
            ctx.serializers.writePolymorphic(ctx, buffer, value.operation)
            buffer.writeList(value.selectedProjects) { v -> buffer.writeString(v) }
            buffer.writeBool(value.diagnosticsMode)
            buffer.writeBool(value.silentMode)
            buffer.writeBool(value.withoutDependencies)
            buffer.writeBool(value.noRestore)
            // A null target framework is written as absent and comes back as null from
            // `readNullable`.
            buffer.writeNullable(value.targetFramework) { v -> RdTargetFrameworkId.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact runtime classes, so an object of another class is never equal, even
        // if it has the same fields.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as BuildArgs
        
        if (operation != other.operation) return false
        // List equality compares element by element, so the same projects in a different order are
        // not equal.
        if (selectedProjects != other.selectedProjects) return false
        if (diagnosticsMode != other.diagnosticsMode) return false
        if (silentMode != other.silentMode) return false
        if (withoutDependencies != other.withoutDependencies) return false
        if (noRestore != other.noRestore) return false
        if (targetFramework != other.targetFramework) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each field folds in as r*31+h, which keeps the hash consistent with `equals`. A null
        // target framework adds 0.
        var __r = 0
        __r = __r*31 + operation.hashCode()
        __r = __r*31 + selectedProjects.hashCode()
        __r = __r*31 + diagnosticsMode.hashCode()
        __r = __r*31 + silentMode.hashCode()
        __r = __r*31 + withoutDependencies.hashCode()
        __r = __r*31 + noRestore.hashCode()
        __r = __r*31 + if (targetFramework != null) targetFramework.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BuildArgs (")
        // Inside `indent`, the bare `print` and `println` calls go to `printer`, one field per
        // line.
        printer.indent {
            print("operation = "); operation.print(printer); println()
            print("selectedProjects = "); selectedProjects.print(printer); println()
            print("diagnosticsMode = "); diagnosticsMode.print(printer); println()
            print("silentMode = "); silentMode.print(printer); println()
            print("withoutDependencies = "); withoutDependencies.print(printer); println()
            print("noRestore = "); noRestore.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
        }
        printer.print(")")
    }
}
