/*
 * Models one inspection entry as a bindable, serializable object: a title, a category, an optional
 * selection flag and a severity. The companion marshaller writes the id, title, category,
 * selection property and severity in that order, and read takes them back in the same order. Both
 * init blocks run for every instance, whether it comes from read, deepClone or the public
 * constructor. The public constructor starts with an empty selection property, while read and
 * deepClone pass in existing parts through the private constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RoslynInspectionInSettings private constructor(
    val title: String,
    val category: String,
    private val _isSelected: RdOptionalProperty<Boolean>,
    val severity: Severity
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RoslynInspectionInSettings> {
        override val _type: KClass<RoslynInspectionInSettings> = RoslynInspectionInSettings::class
        /**
         * A getter, so each access builds a new RdId from the same constant.
         */
        override val id: RdId get() = RdId(-9199956271888081158L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynInspectionInSettings {
            // The id comes first because write emits rdid first. withId then attaches it to the
            // new instance, so the object read back keeps the written identity.
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            val category = buffer.readString()
            // Reads the selection property state using the Bool marshaller for its value.
            val _isSelected = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val severity = Severity.read(ctx, buffer)
            return RoslynInspectionInSettings(title, category, _isSelected, severity).withId(_id)
        }
        
        /**
         * Field order here must match read exactly, or every later field is read from the wrong
         * bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynInspectionInSettings) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.category)
            RdOptionalProperty.write(ctx, buffer, value._isSelected)
            Severity.write(ctx, buffer, value.severity)
        }
        
        
    }
    //fields
    val isSelected: IOptProperty<Boolean> get() = _isSelected
    //initializer
    init {
        // Because this is set in init, every construction path gets it, including read and
        // deepClone.
        _isSelected.optimizeNested = true
    }
    
    init {
        // Only the property and severity are registered by name. Title and category are plain
        // strings and are not children.
        bindableChildren.add("isSelected" to _isSelected)
        bindableChildren.add("severity" to severity)
    }
    //secondary constructor
    constructor(
        title: String,
        category: String,
        severity: Severity
    ) : this(
        title,
        category,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        severity
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RoslynInspectionInSettings (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("category = "); category.print(printer); println()
            print("isSelected = "); _isSelected.print(printer); println()
            print("severity = "); severity.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RoslynInspectionInSettings   {
        // Strings are shared and the children are deep-cloned. No withId is applied here, unlike
        // in read.
        return RoslynInspectionInSettings(
            title,
            category,
            _isSelected.deepClonePolymorphic(),
            severity.deepClonePolymorphic()
        )
    }
}
