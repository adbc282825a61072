/*
 * Holds one toolset configuration as an immutable value, and its companion turns that value into a
 * byte stream and back. write emits the eleven fields in declaration order and read consumes them
 * in that same order, so the two methods must stay aligned field for field. The four string lists
 * go through context-level interning under the "Solution" key, enums are written directly, and the
 * dialect and module paths use their own read and write. equals, hashCode and print cover every
 * field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readInterned
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeInterned
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Represents toolset settings.
 * Contains compiler configuration, search paths for includes and frameworks, and related build options.
 */
data class RadToolsetSettings (
    /** Programming language used */
    val languageKind: RadLanguageKind,
    /** Compiler type */
    val compilerKind: RadCompilerKind,
    /** Paths to include files (headers) */
    val includeSearchPaths: List<String>,
    /** Paths to framework files */
    val frameworkSearchPaths: List<String>,
    /** Target architecture */
    val targetArchitecture: RadTargetArchitecture,
    /** Coroutine execution mode */
    val coroutineMode: RadCoroutineMode,
    /** List of implicit include files */
    val implicitIncludes: List<String>,
    /** Language standard, or null if not set */
    val languageStandard: RadLanguageStandard?,
    /** List of predefined preprocessor macros */
    val predefinedMacros: List<String>,
    /** Custom language dialect */
    val customLanguageDialect: RadLanguageDialect,
    /** Paths to module search directories */
    val moduleSearchPaths: List<RadModuleSearchPath>
) : IPrintable {
    
    /**
     * The companion object is the marshaller, so callers serialize through RadToolsetSettings
     * itself rather than through an instance.
     */
    companion object : IMarshaller<RadToolsetSettings> {
        override val _type: KClass<RadToolsetSettings> = RadToolsetSettings::class
        /**
         * Fixed identifier for this type. The getter builds a new RdId on each access but always
         * with the same value, and both ends of the stream must agree on it.
         */
        override val id: RdId get() = RdId(8519830605858845355L)
        
        /**
         * Reads fields strictly in the order write emits them. Nothing marks where one field ends,
         * so reading a single field out of order shifts every later value.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadToolsetSettings  {
            val languageKind = buffer.readEnum<RadLanguageKind>()
            val compilerKind = buffer.readEnum<RadCompilerKind>()
            // Each element goes through readInterned with the "Solution" key. The lambda reads the
            // raw string from the buffer when the context calls it.
            val includeSearchPaths = buffer.readList {
                ctx.readInterned(buffer, "Solution") { _, _ -> buffer.readString() }
            }
            val frameworkSearchPaths = buffer.readList {
                ctx.readInterned(buffer, "Solution") { _, _ -> buffer.readString() }
            }
            val targetArchitecture = buffer.readEnum<RadTargetArchitecture>()
            val coroutineMode = buffer.readEnum<RadCoroutineMode>()
            val implicitIncludes = buffer.readList {
                ctx.readInterned(buffer, "Solution") { _, _ -> buffer.readString() }
            }
            // readNullable decides from the stream whether a value follows, and reads the enum
            // only then. This matches the layout writeNullable produces in write.
            val languageStandard = buffer.readNullable { buffer.readEnum<RadLanguageStandard>() }
            val predefinedMacros = buffer.readList {
                ctx.readInterned(buffer, "Solution") { _, _ -> buffer.readString() }
            }
            // The dialect and module paths have their own marshallers, so any change to their
            // layout is made there, not here.
            val customLanguageDialect = RadLanguageDialect.read(ctx, buffer)
            val moduleSearchPaths = buffer.readList { RadModuleSearchPath.read(ctx, buffer) }
            return RadToolsetSettings(languageKind, compilerKind, includeSearchPaths, frameworkSearchPaths, targetArchitecture, coroutineMode, implicitIncludes, languageStandard, predefinedMacros, customLanguageDialect, moduleSearchPaths)
        }
        
        /**
         * Mirror of read: any field added, removed or reordered here needs the same change in
         * read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadToolsetSettings)  {
            buffer.writeEnum(value.languageKind)
            buffer.writeEnum(value.compilerKind)
            // writeInterned receives the element and the "Solution" key. The lambda writes the raw
            // string only when the context calls it.
            buffer.writeList(value.includeSearchPaths) { v -> ctx.writeInterned(buffer, v, "Solution") { _, _, internedValue -> buffer.writeString(internedValue) } }
            buffer.writeList(value.frameworkSearchPaths) { v -> ctx.writeInterned(buffer, v, "Solution") { _, _, internedValue -> buffer.writeString(internedValue) } }
            buffer.writeEnum(value.targetArchitecture)
            buffer.writeEnum(value.coroutineMode)
            buffer.writeList(value.implicitIncludes) { v -> ctx.writeInterned(buffer, v, "Solution") { _, _, internedValue -> buffer.writeString(internedValue) } }
            // A null standard is written as absent and reads back as null. A set one is followed
            // by its enum.
            buffer.writeNullable(value.languageStandard) { buffer.writeEnum(it) }
            buffer.writeList(value.predefinedMacros) { v -> ctx.writeInterned(buffer, v, "Solution") { _, _, internedValue -> buffer.writeString(internedValue) } }
            RadLanguageDialect.write(ctx, buffer, value.customLanguageDialect)
            buffer.writeList(value.moduleSearchPaths) { v -> RadModuleSearchPath.write(ctx, buffer, v) }
        }
    }
    
    /**
     * Compares every field. Lists compare element by element in order, so the same paths in a
     * different order are not equal.
     */
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires exactly the same runtime class, not merely an assignable type.
        if (other == null || other::class != this::class) return false
        
        other as RadToolsetSettings
        
        if (languageKind != other.languageKind) return false
        if (compilerKind != other.compilerKind) return false
        if (includeSearchPaths != other.includeSearchPaths) return false
        if (frameworkSearchPaths != other.frameworkSearchPaths) return false
        if (targetArchitecture != other.targetArchitecture) return false
        if (coroutineMode != other.coroutineMode) return false
        if (implicitIncludes != other.implicitIncludes) return false
        if (languageStandard != other.languageStandard) return false
        if (predefinedMacros != other.predefinedMacros) return false
        if (customLanguageDialect != other.customLanguageDialect) return false
        if (moduleSearchPaths != other.moduleSearchPaths) return false
        
        return true
    }
    
    /**
     * Folds the fields in declaration order with a multiplier of 31, over the same fields equals
     * checks, so equal values hash alike. Int overflow simply wraps. For example, starting from 0,
     * after two fields the result is h1*31 + h2.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + languageKind.hashCode()
        __r = __r*31 + compilerKind.hashCode()
        __r = __r*31 + includeSearchPaths.hashCode()
        __r = __r*31 + frameworkSearchPaths.hashCode()
        __r = __r*31 + targetArchitecture.hashCode()
        __r = __r*31 + coroutineMode.hashCode()
        __r = __r*31 + implicitIncludes.hashCode()
        // A null standard adds 0 at this step, but the running value is still multiplied by 31, so
        // later fields keep their positions.
        __r = __r*31 + if (languageStandard != null) languageStandard.hashCode() else 0
        __r = __r*31 + predefinedMacros.hashCode()
        __r = __r*31 + customLanguageDialect.hashCode()
        __r = __r*31 + moduleSearchPaths.hashCode()
        return __r
    }
    
    /**
     * Writes an indented, multi-line dump with one "name = value" line per field inside the indent
     * block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RadToolsetSettings (")
        printer.indent {
            print("languageKind = "); languageKind.print(printer); println()
            print("compilerKind = "); compilerKind.print(printer); println()
            print("includeSearchPaths = "); includeSearchPaths.print(printer); println()
            print("frameworkSearchPaths = "); frameworkSearchPaths.print(printer); println()
            print("targetArchitecture = "); targetArchitecture.print(printer); println()
            print("coroutineMode = "); coroutineMode.print(printer); println()
            print("implicitIncludes = "); implicitIncludes.print(printer); println()
            print("languageStandard = "); languageStandard.print(printer); println()
            print("predefinedMacros = "); predefinedMacros.print(printer); println()
            print("customLanguageDialect = "); customLanguageDialect.print(printer); println()
            print("moduleSearchPaths = "); moduleSearchPaths.print(printer); println()
        }
        // The closing parenthesis sits outside the indent block, at the level of the opening line.
        printer.print(")")
    }
}
