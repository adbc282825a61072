/*
 * Describes one Roslyn analyzer diagnostic as a project model item. It adds a title, a
 * description, an optional help link and two severity values to the name and location held by the
 * base descriptor. The companion marshaller writes the base fields first and then its own fields,
 * and read consumes them in that same order. Read then calls the constructor, whose parameter
 * order differs from the wire order. Equality, hashing and printing all cover the same seven
 * values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdRoslynAnalyzerDiagnosticDescriptor : RdProjectModelItemDescriptor {
    companion object: IMarshaller<RdRoslynAnalyzerDiagnosticDescriptor> {
        override val _type: KClass<RdRoslynAnalyzerDiagnosticDescriptor> = RdRoslynAnalyzerDiagnosticDescriptor::class
        override val id: RdId get() = RdId(6565836458439845196L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRoslynAnalyzerDiagnosticDescriptor  {
            val name = buffer.readString()
            // The location is read polymorphically, so its concrete subtype is resolved through
            // the serializers registered in the context rather than fixed here.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer, RdProjectModelItemLocation)
            val title_tmp00 = buffer.readString()
            val description_tmp01 = buffer.readString()
            // This pairs with writeNullable in write, so a null help link comes back as null
            // rather than as some string value.
            val helpLinkUrl_tmp02 = buffer.readNullable { buffer.readString() }
            val severitySetting_tmp03 = buffer.readEnum<RoslynCustomSeveritySetting>()
            val defaultSeverity_tmp04 = buffer.readEnum<RoslynSeverity>()
            // Arguments follow constructor order, with name and location passed last even though
            // they were read first.
            return RdRoslynAnalyzerDiagnosticDescriptor(title_tmp00, description_tmp01, helpLinkUrl_tmp02, severitySetting_tmp03, defaultSeverity_tmp04, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRoslynAnalyzerDiagnosticDescriptor)  {
            buffer.writeString(value.name)
            // The polymorphic write lets read rebuild the same runtime subtype of location on the
            // other side.
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            buffer.writeNullable(value.helpLinkUrl) { buffer.writeString(it) }
            buffer.writeEnum(value.severitySetting)
            buffer.writeEnum(value.defaultSeverity)
        }
        
        
    }
    //fields
    val title: String
    val description: String
    val helpLinkUrl: String?
    val severitySetting: RoslynCustomSeveritySetting
    val defaultSeverity: RoslynSeverity
    //initializer
    constructor(title: String, description: String, helpLinkUrl: String?, severitySetting: RoslynCustomSeveritySetting, defaultSeverity: RoslynSeverity, name: String, location: RdProjectModelItemLocation) : super(name, location) {
        this.title = title
        this.description = description
        this.helpLinkUrl = helpLinkUrl
        this.severitySetting = severitySetting
        this.defaultSeverity = defaultSeverity
    }
    
    //equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the classes must match exactly, a subclass instance holding equal values still
        // compares unequal.
        if (other == null || other::class != this::class) return false
        
        other as RdRoslynAnalyzerDiagnosticDescriptor
        
        if (title != other.title) return false
        if (description != other.description) return false
        if (helpLinkUrl != other.helpLinkUrl) return false
        if (severitySetting != other.severitySetting) return false
        if (defaultSeverity != other.defaultSeverity) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + title.hashCode()
        __r = __r*31 + description.hashCode()
        // A null help link adds 0 at this step. Each later field multiplies the running value by
        // 31, so the order of these lines changes the result.
        __r = __r*31 + if (helpLinkUrl != null) helpLinkUrl.hashCode() else 0
        __r = __r*31 + severitySetting.hashCode()
        __r = __r*31 + defaultSeverity.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRoslynAnalyzerDiagnosticDescriptor (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("helpLinkUrl = "); helpLinkUrl.print(printer); println()
            print("severitySetting = "); severitySetting.print(printer); println()
            print("defaultSeverity = "); defaultSeverity.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Builds the single-line form by running the same print method, so it lists all seven fields.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
