/*
 * Holds a fixed path plus two reactive properties: an optional tab name and a nullable BeControl
 * view. The companion marshaller writes the object's rd id, then the path, then each property, and
 * read consumes them in that exact order, restoring the id through withId. Both properties are
 * registered as named bindable children so they bind along with their parent. The public secondary
 * constructor starts with fresh, empty properties, while deepClone copies the path and clones each
 * property polymorphically.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class OpenedSnapshot private constructor(
    val path: String,
    _tabName: RdOptionalProperty<String>,
    _view: RdProperty<BeControl?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<OpenedSnapshot> {
        override val _type: KClass<OpenedSnapshot> = OpenedSnapshot::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OpenedSnapshot  {
            // The id must be read first because write emits rdid before any field, so any change
            // to the field order has to be made in both read and write.
            val _id = RdId.read(buffer)
            val path = buffer.readString()
            val _tabName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _view = RdProperty.read(ctx, buffer, __BeControlNullableSerializer)
            return OpenedSnapshot(path,_tabName,_view).withId(_id) as OpenedSnapshot
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OpenedSnapshot)  {
            value.rdid.write(buffer)
            buffer.writeString(value.path)
            RdOptionalProperty.write(ctx, buffer, value._tabName)
            RdProperty.write(ctx, buffer, value._view)
        }
        
        /**
         * Wrapping the polymorphic BeControl marshaller with nullable lets the view property hold
         * null. The same serializer is shared by read and by the secondary constructor.
         */
        private val __BeControlNullableSerializer = AbstractPolymorphic(BeControl).nullable
        
        override val id: RdId
            get() = RdId(2642850302917752896)
    }
    
    //fields
    val tabName : IOptProperty<String> get()  = _tabName
    private val _tabName : RdOptionalProperty<String> = _tabName
    val view : IProperty<BeControl?> get()  = _view
    private val _view : RdProperty<BeControl?> = _view
    //initializer
    init {
        _tabName.optimizeNested = true
    }
    
    init {
        // The names given here label each child property within this object when it binds.
        bindableChildren.add("tabName" to _tabName)
        bindableChildren.add("view" to _view)
    }
    
    //secondary constructor
    constructor(
        path: String
    ) : this(
        path,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdProperty<BeControl?>(null,__BeControlNullableSerializer)
    ) {}
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OpenedSnapshot (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("tabName = "); _tabName.print(printer); println()
            print("view = "); _view.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): OpenedSnapshot   {
        // The clone is built through the private constructor without withId, so it does not take
        // over the source's rd id. It receives its own copies of both properties from
        // deepClonePolymorphic.
        return OpenedSnapshot(
            path,
            _tabName.deepClonePolymorphic(),
            _view.deepClonePolymorphic()
        )
    }
}
