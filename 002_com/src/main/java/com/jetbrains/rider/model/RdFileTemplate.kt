/*
 * Defines an immutable file-template record and the marshaller that moves it through an rd
 * protocol buffer. The companion's write emits the nine fields in declaration order, and read
 * takes them back in that same order to rebuild the record, so the two methods must stay in step.
 * Equality, hashing and pretty printing are written out by hand, and they treat the sectionOptions
 * array by its elements rather than by its reference.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFileTemplate (
    val id: Int,
    val name: String,
    val description: String,
    val category: RdFileTemplateCategory,
    val uiTag: String,
    val defaultFileName: String,
    val defaultFileExtension: String,
    val icon: IconModel?,
    val sectionOptions: Array<RdFileTemplateSectionOption>
) : IPrintable {
    companion object : IMarshaller<RdFileTemplate> {
        /**
         * A getter, so a new RdId is built each time the marshaller's identifier is read.
         */
        override val id: RdId get() = RdId(-8135015480156798885L)

        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdFileTemplate> = RdFileTemplate::class as KClass<RdFileTemplate>

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileTemplate  {
            // Reads follow exactly the order that write uses. Reordering either side, or adding a
            // field to only one side, shifts every later read onto the wrong bytes.
            val id = buffer.readInt()
            val name = buffer.readString()
            val description = buffer.readString()
            val category = buffer.readEnum<RdFileTemplateCategory>()
            val uiTag = buffer.readString()
            val defaultFileName = buffer.readString()
            val defaultFileExtension = buffer.readString()
            // The icon goes through the context's polymorphic serializers, so the buffer's data
            // decides the concrete IconModel subtype. readNullable mirrors writeNullable, so an
            // icon written as null reads back as null.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, com.jetbrains.rd.ide.model.IconModel.Companion as IAbstractDeclaration<com.jetbrains.rd.ide.model.IconModel>) as IconModel }
            // Each section option is read by its own marshaller, matching the per-element write
            // below. A zero-length array reads back as an empty array.
            val sectionOptions = buffer.readArray { RdFileTemplateSectionOption.read(ctx, buffer) }
            return RdFileTemplate(id, name, description, category, uiTag, defaultFileName, defaultFileExtension, icon, sectionOptions)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileTemplate)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
            buffer.writeString(value.description)
            buffer.writeEnum(value.category)
            buffer.writeString(value.uiTag)
            buffer.writeString(value.defaultFileName)
            buffer.writeString(value.defaultFileExtension)
            // Written polymorphically so that read can recover the icon's concrete type from the
            // buffer.
            buffer.writeNullable(value.icon) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeArray(value.sectionOptions) { v: RdFileTemplateSectionOption -> RdFileTemplateSectionOption.write(ctx, buffer, v) }
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class. Null or any other type is unequal.
        if (other == null || other::class != this::class) return false

        other as RdFileTemplate

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (category != other.category) return false
        if (uiTag != other.uiTag) return false
        if (defaultFileName != other.defaultFileName) return false
        if (defaultFileExtension != other.defaultFileExtension) return false
        if (icon != other.icon) return false
        // Arrays compare by reference under !=, so the options are compared element by element,
        // descending into nested arrays. Two templates read separately from the same bytes are
        // therefore equal.
        if (!(sectionOptions contentDeepEquals other.sectionOptions)) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field in with a factor of 31, and Int overflow wraps silently. For example,
        // id 5 gives 0*31+5 = 5, and adding the name gives 5*31 + name.hashCode() = 155 + that
        // hash.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + description.hashCode()
        __r = __r*31 + category.hashCode()
        __r = __r*31 + uiTag.hashCode()
        __r = __r*31 + defaultFileName.hashCode()
        __r = __r*31 + defaultFileExtension.hashCode()
        // A null icon adds 0, which is consistent with equals treating two null icons as equal.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        // contentDeepHashCode agrees with the contentDeepEquals check, so equal templates get
        // equal hashes.
        __r = __r*31 + sectionOptions.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Each field goes on its own indented line under this header. The closing parenthesis is
        // printed without a trailing newline.
        printer.println("RdFileTemplate (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("description = "); description.print(printer); println()
            print("category = "); category.print(printer); println()
            print("uiTag = "); uiTag.print(printer); println()
            print("defaultFileName = "); defaultFileName.print(printer); println()
            print("defaultFileExtension = "); defaultFileExtension.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("sectionOptions = "); sectionOptions.print(printer); println()
        }
        printer.print(")")
    }
}
