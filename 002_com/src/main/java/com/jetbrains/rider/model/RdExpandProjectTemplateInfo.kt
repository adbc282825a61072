/*
 * Holds an optional solution path, a list of project file paths, a list of RdFileToOpen entries,
 * two flags and an RdPostProcessParameters value, and converts them to and from a binary buffer.
 * The companion's write and read handle the fields in one fixed sequence, so a buffer from write
 * reads back correctly only while both keep that sequence. Nested RdFileToOpen and
 * RdPostProcessParameters values are handed to their own read and write inside that sequence.
 * equals, hashCode and print cover the same six fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdFileToOpen
import com.jetbrains.rd.ide.model.RdPostProcessParameters
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdExpandProjectTemplateInfo (
    val solutionFile: String?,
    val projectFiles: List<String>,
    val filesToOpen: List<RdFileToOpen>,
    val restore: Boolean,
    val generateGlobalJson: Boolean,
    val parameters: RdPostProcessParameters
) : IPrintable {
    
    companion object : IMarshaller<RdExpandProjectTemplateInfo> {
        /**
         * The getter builds a new RdId from the same constant on every access, so the value never
         * changes between calls.
         */
        override val id: RdId get() = RdId(5413260733737630434)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdExpandProjectTemplateInfo> = RdExpandProjectTemplateInfo::class as KClass<RdExpandProjectTemplateInfo>
        
        @Suppress("IMPLICIT_CAST_TO_ANY", "DuplicatedCode") 
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateInfo  {
            var _solutionFile : String? = null
            // A boolean presence flag comes before the solution path; false leaves it null and
            // reads no string.
            if (buffer.readBoolean()) {
                _solutionFile = buffer.readString()
            }
            // Each list is an Int count followed by that many elements. A count of 0 runs no loop
            // steps, because 1..0 is empty, and a negative count throws before any list is
            // allocated.
            val lenFiles = buffer.readInt()
            if (lenFiles < 0) throw NullPointerException("Length of array is negative: $lenFiles")
            // The list is presized to the count, so adding the elements does not make it grow.
            val files = ArrayList<String>(lenFiles)
            run {
                for (i in 1..lenFiles) {
                    val __Files = buffer.readString()
                    files.add(__Files)
                }
            }
            val lenFilesToOpen = buffer.readInt()
            if (lenFilesToOpen < 0) throw NullPointerException("Length of array is negative: $lenFilesToOpen")
            val filesToOpen = ArrayList<RdFileToOpen>(lenFilesToOpen)
            run {
                for (i in 1..lenFilesToOpen) {
                    // Each element takes as many bytes as RdFileToOpen.read consumes, so the next
                    // field starts right after the last element.
                    filesToOpen.add(RdFileToOpen.read(ctx, buffer))
                }
            }
            // The flags are read in the order write emits them: restore first, then
            // generateGlobalJson.
            val restore = buffer.readBool()
            val generateGlobalJson = buffer.readBool()
            val parameters = RdPostProcessParameters.read(ctx, buffer)
            return RdExpandProjectTemplateInfo( _solutionFile, files, filesToOpen, restore, generateGlobalJson, parameters)
        }
        
        /**
         * Mirrors read step by step: the flagged solution path, the counted project paths, the
         * counted files to open, the two flags, then the parameters. Reordering a step here or in
         * read breaks the other.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateInfo)  {
            buffer.writeNullable(value.solutionFile) {buffer.writeString(it)}
            buffer.writeInt(value.projectFiles.size)
            for (i in value.projectFiles) {
                buffer.writeString(i)
            }
            buffer.writeInt((value.filesToOpen.size))
            value.filesToOpen.forEach { RdFileToOpen.write(ctx, buffer, it) }
            buffer.writeBool(value.restore)
            buffer.writeBool(value.generateGlobalJson)
            RdPostProcessParameters.write(ctx, buffer, value.parameters)
        }
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdExpandProjectTemplateInfo
        
        if (solutionFile != other.solutionFile) return false
        if (projectFiles != other.projectFiles) return false
        if (filesToOpen != other.filesToOpen) return false
        if (restore != other.restore) return false
        if (generateGlobalJson != other.generateGlobalJson) return false
        if (parameters != other.parameters) return false
        
        return true
    }

    override fun hashCode(): Int  {
        var __r = 0
        // Each step multiplies the running total by 31 and adds the next field's hash, and a null
        // solution path adds 0. For example, a null path with an empty project list gives 0, then
        // 0*31 + 1 = 1, since an empty list hashes to 1.
        __r = __r*31 + if (solutionFile != null) solutionFile.hashCode() else 0
        __r = __r*31 + projectFiles.hashCode()
        __r = __r*31 + filesToOpen.hashCode()
        __r = __r*31 + restore.hashCode()
        __r = __r*31 + generateGlobalJson.hashCode()
        __r = __r*31 + parameters.hashCode()
        return __r
    }

    /**
     * Prints the type name, then each field on its own line inside the indent block, then the
     * closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExpandProjectTemplateInfo (")
        run {
            printer.indent {
                print("solutionFile = "); solutionFile.print(printer); println()
                print("projectFiles = "); projectFiles.print(printer); println()
                print("filesToOpen = "); filesToOpen.print(printer); println()
                print("restore = "); restore.print(printer); println()
                print("generateGlobalJson = "); generateGlobalJson.print(printer); println()
                print("parameters = "); parameters.print(printer); println()
            }
        }
        printer.print(")")
    }
    
}
