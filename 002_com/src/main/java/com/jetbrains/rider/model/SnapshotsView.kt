/*
 * Defines a reactive view model for a list of snapshot items, a solution filter flag, sort keys
 * and an integer index map, which can be bound and sent over the rd protocol. The secondary
 * constructor builds fresh, empty reactive members. The companion marshaller rebuilds an instance
 * from a buffer. Both paths feed the private primary constructor, whose init blocks configure each
 * member and register it as a bindable child. The read and write methods must keep the same field
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.SortKey
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.array
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private and takes ready-made reactive members, so only the secondary
 * constructor, deepClone and read can build instances.
 */
class SnapshotsView private constructor(
    private val _items: RdList<DotTraceSnapshotListItem>,
    val enclosingControlId: String,
    val resharperGroupId: String,
    private val _filterBySolution: RdOptionalProperty<Boolean>,
    private val _sortKeys: RdProperty<Array<SortKey>?>,
    private val _viewToModelMap: RdOptionalProperty<IntArray>
) : RdBindableBase() {
    //fields
    val items: IMutableViewableList<DotTraceSnapshotListItem> get() = _items
    /**
     * Each public getter returns the backing reactive object typed as its interface, so
     * subscribers and writers act on the same instance that gets bound and serialized.
     */
    val filterBySolution: IOptProperty<Boolean> get() = _filterBySolution
    val sortKeys: IProperty<Array<SortKey>?> get() = _sortKeys
    val viewToModelMap: IOptProperty<IntArray> get() = _viewToModelMap
    //initializer
    init {
        _items.optimizeNested = true
        _filterBySolution.optimizeNested = true
        _sortKeys.optimizeNested = true
        _viewToModelMap.optimizeNested = true
    }
    
    init {
        // The children are registered under fixed names so that binding this model also binds each
        // member.
        bindableChildren.add("items" to _items)
        bindableChildren.add("filterBySolution" to _filterBySolution)
        bindableChildren.add("sortKeys" to _sortKeys)
        bindableChildren.add("viewToModelMap" to _viewToModelMap)
    }
    
    //secondary constructor
    constructor(
        enclosingControlId: String,
        resharperGroupId: String
    ) : this(
        RdList(DotTraceSnapshotListItem),
        enclosingControlId,
        resharperGroupId,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __SortKeyArrayNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.IntArray)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SnapshotsView (")
        printer.indent {
            print("items = "); _items.print(printer); println()
            print("enclosingControlId = "); enclosingControlId.print(printer); println()
            print("resharperGroupId = "); resharperGroupId.print(printer); println()
            print("filterBySolution = "); _filterBySolution.print(printer); println()
            print("sortKeys = "); _sortKeys.print(printer); println()
            print("viewToModelMap = "); _viewToModelMap.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SnapshotsView   {
        // The clone gets deep copies of the four reactive members but shares the two strings,
        // which are immutable, and no id is assigned here, unlike in read.
        return SnapshotsView(
            _items.deepClonePolymorphic(),
            enclosingControlId,
            resharperGroupId,
            _filterBySolution.deepClonePolymorphic(),
            _sortKeys.deepClonePolymorphic(),
            _viewToModelMap.deepClonePolymorphic()
        )
    }
    
    companion object : IMarshaller<SnapshotsView> {
        override val _type: KClass<SnapshotsView> = SnapshotsView::class
        
        @Suppress("UNCHECKED_CAST")
        private val __SortKeyArrayNullableSerializer = SortKey.array().nullable()
        
        /**
         * This is a fixed identifier for this type, returned unchanged on every access.
         */
        override val id: RdId get() = RdId(-2768688745823958751)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SnapshotsView  {
            // Fields are read in exactly the order write emits them: id, list, the two strings,
            // then the three properties; reordering either side corrupts decoding.
            val _id = RdId.read(buffer)
            val _items = RdList.read(ctx, buffer, DotTraceSnapshotListItem)
            val enclosingControlId = buffer.readString()
            val resharperGroupId = buffer.readString()
            val _filterBySolution = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _sortKeys = RdProperty.read(ctx, buffer, __SortKeyArrayNullableSerializer)
            val _viewToModelMap = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.IntArray)
            // withId attaches the id that was read, so the rebuilt object keeps the identity of
            // the sent one.
            return SnapshotsView(_items, enclosingControlId, resharperGroupId, _filterBySolution, _sortKeys, _viewToModelMap).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SnapshotsView)  {
            // The id goes first because read consumes it before any member.
            value.rdid.write(buffer)
            RdList.write(ctx, buffer, value._items)
            buffer.writeString(value.enclosingControlId)
            buffer.writeString(value.resharperGroupId)
            RdOptionalProperty.write(ctx, buffer, value._filterBySolution)
            RdProperty.write(ctx, buffer, value._sortKeys)
            RdOptionalProperty.write(ctx, buffer, value._viewToModelMap)
        }
        
        
    }
}
