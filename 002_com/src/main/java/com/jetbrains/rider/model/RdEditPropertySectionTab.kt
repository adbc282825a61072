/*
 * Describes a titled tab that holds an ordered list of property sections for transfer over the rd
 * protocol. Unlike items, sections are written and read directly by the section marshaller without
 * polymorphic tags, so every element must be exactly a section. The init block registers the
 * sections as bindable children so the whole tab, section and item tree binds from the tab down.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertySectionTab(
    val title: String?,
    val sections: List<RdEditPropertySection>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<RdEditPropertySectionTab> {
        /**
         * Used by the framework to match this marshaller to the runtime class.
         */
        override val _type: KClass<RdEditPropertySectionTab> = RdEditPropertySectionTab::class

        override val id: RdId get() = RdId(-3984239129072052780L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertySectionTab {
            // Base properties:
            val _id = RdId.read(buffer)
            // Extensions:
            val title = buffer.readNullable { buffer.readString() }
            // Elements are decoded by calling the section marshaller directly, so no type tag is
            // expected before each section; this must match the direct write below.
            val sections = buffer.readList { RdEditPropertySection.read(ctx, buffer) }
            // Create RdEditPropertySectionTab with buffer-constructor
            return RdEditPropertySectionTab(
                title,
                sections
            ).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertySectionTab) {
            // Base property:
            value.rdid.write(buffer)
            // Extensions
            buffer.writeNullable(value.title) { buffer.writeString(it) }
            // Writing through RdEditPropertySection.write instead of writePolymorphic leaves out
            // the type tag, which is what read above assumes.
            buffer.writeList(value.sections) { v -> RdEditPropertySection.write(ctx,buffer, v) }
        }
    }

    

    /**
     * Sections, and through their own deepClone their items, are copied, so the clone shares no
     * bindable children with the original.
     */
    override fun deepClone(): RdEditPropertySectionTab = RdEditPropertySectionTab(
        title,
        sections.deepClonePolymorphic()
    )

    //constructor
    init {
        // Registering the sections starts the binding chain: when the tab binds, each section
        // binds its items in turn.
        bindableChildren.add("sections" to sections)
    }

    //methods
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertySectionTab (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("sections = "); sections.print(printer); println()
        }
        // Closing parenthesis is left without a newline, matching the other model printers.
        printer.print(")")
    }
}
