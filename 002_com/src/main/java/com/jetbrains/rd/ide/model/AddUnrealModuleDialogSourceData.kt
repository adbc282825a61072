/*
 * Carries the inputs an add-module dialog needs across an rd protocol connection: target file
 * descriptions, existing module names, module root paths and a starting folder. The companion
 * object is the marshaller, and its read and write walk the four fields in one fixed order that
 * both sides must share. Data-class equality compares arrays by reference, so equals and hashCode
 * are overridden to compare array contents instead. print renders every field through a
 * PrettyPrinter.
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

data class AddUnrealModuleDialogSourceData (
    val targets: Array<AddUnrealModuleTargetFileDescription>,
    val existingModules: Array<String>,
    val moduleRoots: Array<String>,
    val initialFolder: String
) : IPrintable {
    companion object : IMarshaller<AddUnrealModuleDialogSourceData> {
        override val _type: KClass<AddUnrealModuleDialogSourceData> = AddUnrealModuleDialogSourceData::class
        
        /**
         * The id is rebuilt from the same constant on every access, so each call returns an equal
         * RdId identifying this type.
         */
        override val id: RdId get() = RdId(-2904934507934966882)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealModuleDialogSourceData  {
            // Each target is decoded by AddUnrealModuleTargetFileDescription's own marshaller, so
            // this read relies on that type's read and write staying in step.
            val targets = buffer.readArray { AddUnrealModuleTargetFileDescription.read(ctx, buffer) }
            val existingModules = buffer.readArray { buffer.readString() }
            val moduleRoots = buffer.readArray { buffer.readString() }
            // initialFolder is read last because write emits it last; changing the order in only
            // one of the two methods would misread every field after the change.
            val initialFolder = buffer.readString()
            return AddUnrealModuleDialogSourceData(targets, existingModules, moduleRoots, initialFolder)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealModuleDialogSourceData)  {
            buffer.writeArray(value.targets) { AddUnrealModuleTargetFileDescription.write(ctx, buffer, it) }
            buffer.writeArray(value.existingModules) { buffer.writeString(it) }
            buffer.writeArray(value.moduleRoots) { buffer.writeString(it) }
            buffer.writeString(value.initialFolder)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class rather than a subtype, which keeps equality
        // symmetric.
        if (other == null || other::class != this::class) return false
        
        other as AddUnrealModuleDialogSourceData
        
        // contentDeepEquals compares arrays element by element and recurses into nested arrays, so
        // two instances decoded from the same bytes compare equal even though their arrays are
        // distinct objects.
        if (!(targets contentDeepEquals other.targets)) return false
        if (!(existingModules contentDeepEquals other.existingModules)) return false
        if (!(moduleRoots contentDeepEquals other.moduleRoots)) return false
        if (initialFolder != other.initialFolder) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Combines content hashes with the multiply-by-31 scheme, matching what equals compares.
        // For example, with all three arrays empty (each deep hash is 1), __r goes 1, 32, 993, and
        // then adds initialFolder's hash to 993*31.
        __r = __r*31 + targets.contentDeepHashCode()
        __r = __r*31 + existingModules.contentDeepHashCode()
        __r = __r*31 + moduleRoots.contentDeepHashCode()
        __r = __r*31 + initialFolder.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("AddUnrealModuleDialogSourceData (")
        // Field lines are printed inside indent so they nest under the header line, and the
        // closing parenthesis is printed after the block, at the outer level.
        printer.indent {
            print("targets = "); targets.print(printer); println()
            print("existingModules = "); existingModules.print(printer); println()
            print("moduleRoots = "); moduleRoots.print(printer); println()
            print("initialFolder = "); initialFolder.print(printer); println()
        }
        printer.print(")")
    }
}
