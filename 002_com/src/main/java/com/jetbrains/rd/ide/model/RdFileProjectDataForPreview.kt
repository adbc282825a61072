/*
 * Carries the project path, the project file path and the build action of a file for preview. The
 * companion marshaller writes the three strings in declaration order, and read takes them back in
 * that same order, so the two methods must change together. Equality and hashing are written out
 * by hand over the same three fields, and print lays them out indented, one per line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Project data of a file, used for preview.
 */
data class RdFileProjectDataForPreview (
    val projectCanonicalPath: String,
    val projectFileCanonicalPath: String,
    val projectFileBuildAction: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileProjectDataForPreview> {
        override val _type: KClass<RdFileProjectDataForPreview> = RdFileProjectDataForPreview::class
        override val id: RdId get() = RdId(3868687347401179969)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileProjectDataForPreview  {
            // These three reads must stay in the same order as the writes, since the strings carry
            // no field names to match them by.
            val projectCanonicalPath = buffer.readString()
            val projectFileCanonicalPath = buffer.readString()
            val projectFileBuildAction = buffer.readString()
            return RdFileProjectDataForPreview(projectCanonicalPath, projectFileCanonicalPath, projectFileBuildAction)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileProjectDataForPreview)  {
            buffer.writeString(value.projectCanonicalPath)
            buffer.writeString(value.projectFileCanonicalPath)
            buffer.writeString(value.projectFileBuildAction)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact class means that an instance of any other class never compares
        // equal.
        if (other == null || other::class != this::class) return false
        
        other as RdFileProjectDataForPreview
        
        if (projectCanonicalPath != other.projectCanonicalPath) return false
        if (projectFileCanonicalPath != other.projectFileCanonicalPath) return false
        if (projectFileBuildAction != other.projectFileBuildAction) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Starting from 0, the first field gives hash(projectCanonicalPath), and the second makes
        // it hash(projectCanonicalPath)*31 + hash(projectFileCanonicalPath).
        __r = __r*31 + projectCanonicalPath.hashCode()
        __r = __r*31 + projectFileCanonicalPath.hashCode()
        __r = __r*31 + projectFileBuildAction.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // There is no toString override here, so plain string conversion uses the data class
        // default rather than this layout.
        printer.println("RdFileProjectDataForPreview (")
        printer.indent {
            print("projectCanonicalPath = "); projectCanonicalPath.print(printer); println()
            print("projectFileCanonicalPath = "); projectFileCanonicalPath.print(printer); println()
            print("projectFileBuildAction = "); projectFileBuildAction.print(printer); println()
        }
        printer.print(")")
    }
}
