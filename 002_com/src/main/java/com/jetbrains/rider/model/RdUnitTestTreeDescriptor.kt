/*
 * Models a unit test tree view as a set of reactive members that are shared over an rd protocol:
 * signals to add, update, remove and clear nodes, expansion and selection state, filters with
 * per-status counts, a busy flag, an empty reason and a readiness call. The companion marshaller
 * writes the identifier and then each member in one fixed order, and reads them back in that same
 * order to rebuild an instance with the same id. The init blocks flag most properties for nested
 * optimization and some members as async. They also register every member as a named bindable
 * child, so binding the descriptor binds all of them. The no-arg constructor builds fresh members,
 * and printing and deep cloning walk the same member list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so instances come either from the public no-arg constructor
 * or from the companion's read. Each parameter is one member, and its position must match the read
 * order, the write order and the deepClone argument order.
 */
class RdUnitTestTreeDescriptor private constructor(
    private val _addOrUpdateItem: RdSignal<RdUnitTestTreeNode>,
    private val _removeItem: RdSignal<Int>,
    private val _clearItems: RdSignal<Unit>,
    private val _updateCookie: RdOptionalProperty<Boolean>,
    private val _readyToReceive: RdProperty<Boolean>,
    private val _expand: RdSignal<Int?>,
    private val _expandAll: RdSignal<Unit>,
    private val _evaluate: RdSignal<List<Int>>,
    private val _navigate: RdSignal<RdUnitTestNavigateArgs>,
    private val _shouldBeExpanded: RdSignal<Int>,
    private val _shouldBeExpandedAll: RdSignal<Unit>,
    private val _selectNode: RdSignal<RdUnitTestNavigateArgs>,
    private val _selectedNode: RdOptionalProperty<Int>,
    private val _selectedNodes: RdOptionalProperty<List<Int>>,
    private val _lastValidSelectedNode: RdOptionalProperty<Int>,
    private val _invalidateSelection: RdSignal<Unit>,
    val groupingController: RdUnitTestGroupingController,
    private val _filters: RdOptionalProperty<List<RdUnitTestFilter>>,
    private val _selectedFilterIndexes: RdOptionalProperty<List<Int>>,
    private val _filterCount: RdMap<Int, RdUnitTestStatusFilterCount>,
    val tfFilter: RdUnitTestTargetFrameworkFilter,
    private val _textFilter: RdOptionalProperty<String>,
    private val _filterIsApplied: RdSignal<Unit>,
    private val _emptyReason: RdOptionalProperty<RdUnitTestEmptyReason>,
    private val _isBusy: RdOptionalProperty<Boolean>,
    private val _refresh: RdSignal<Unit>,
    private val _isReady: RdCall<Unit, Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdUnitTestTreeDescriptor> {
        /**
         * Binds this marshaller to the descriptor class, so the serializer can tell which Kotlin
         * type it reads and writes.
         */
        override val _type: KClass<RdUnitTestTreeDescriptor> = RdUnitTestTreeDescriptor::class
        /**
         * Builds a new RdId on each access, always from the same constant, so every reader and
         * writer sees one stable type id.
         */
        override val id: RdId get() = RdId(-1260634213952577656)
        
        /**
         * Rebuilds a descriptor in exactly the order write emits, because the buffer has no field
         * names or tags.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestTreeDescriptor  {
            // The id comes first because write puts value.rdid ahead of all members; reading it
            // later would shift every following field.
            val _id = RdId.read(buffer)
            // Each member is read with the same element marshaller the no-arg constructor gives
            // it, so values decoded after binding are the same type on both sides.
            val _addOrUpdateItem = RdSignal.read(ctx, buffer, RdUnitTestTreeNode)
            val _removeItem = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val _clearItems = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _updateCookie = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _readyToReceive = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The nullable Int marshaller lets expand carry null as well as a node number, which a
            // plain Int marshaller could not encode.
            val _expand = RdSignal.read(ctx, buffer, __IntNullableSerializer)
            val _expandAll = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The shared Int list marshaller serves evaluate here and, further down, selectedNodes
            // and selectedFilterIndexes.
            val _evaluate = RdSignal.read(ctx, buffer, __IntListSerializer)
            val _navigate = RdSignal.read(ctx, buffer, RdUnitTestNavigateArgs)
            val _shouldBeExpanded = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val _shouldBeExpandedAll = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _selectNode = RdSignal.read(ctx, buffer, RdUnitTestNavigateArgs)
            val _selectedNode = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _selectedNodes = RdOptionalProperty.read(ctx, buffer, __IntListSerializer)
            val _lastValidSelectedNode = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _invalidateSelection = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The grouping controller is a nested model, so its own read consumes its whole
            // sub-layout from the buffer before the filters are read.
            val groupingController = RdUnitTestGroupingController.read(ctx, buffer)
            val _filters = RdOptionalProperty.read(ctx, buffer, __RdUnitTestFilterListSerializer)
            val _selectedFilterIndexes = RdOptionalProperty.read(ctx, buffer, __IntListSerializer)
            // filterCount is a map with Int keys and status count values, read with both its key
            // and value marshallers.
            val _filterCount = RdMap.read(ctx, buffer, FrameworkMarshallers.Int, RdUnitTestStatusFilterCount)
            // The target framework filter is another nested model and is read through its own
            // companion, like the grouping controller.
            val tfFilter = RdUnitTestTargetFrameworkFilter.read(ctx, buffer)
            val _textFilter = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _filterIsApplied = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // emptyReason goes through the marshaller exposed by RdUnitTestEmptyReason, not
            // through a FrameworkMarshallers entry.
            val _emptyReason = RdOptionalProperty.read(ctx, buffer, RdUnitTestEmptyReason.marshaller)
            val _isBusy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _refresh = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // The call's request side uses the Void marshaller and its response side the Bool
            // marshaller, matching the RdCall<Unit, Boolean> type.
            val _isReady = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Bool)
            // withId attaches the id read at the start, so the rebuilt descriptor has the same
            // RdId the writer sent; the cast narrows the result of withId back to this class.
            return RdUnitTestTreeDescriptor(_addOrUpdateItem, _removeItem, _clearItems, _updateCookie, _readyToReceive, _expand, _expandAll, _evaluate, _navigate, _shouldBeExpanded, _shouldBeExpandedAll, _selectNode, _selectedNode, _selectedNodes, _lastValidSelectedNode, _invalidateSelection, groupingController, _filters, _selectedFilterIndexes, _filterCount, tfFilter, _textFilter, _filterIsApplied, _emptyReason, _isBusy, _refresh, _isReady).withId(_id) as RdUnitTestTreeDescriptor
        }
        
        /**
         * Emits the id and then each member, in the order read expects; adding, removing or
         * swapping a member here without the same change in read breaks decoding for every field
         * after it.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestTreeDescriptor)  {
            // The id is written before any member so read can take it first.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._addOrUpdateItem)
            RdSignal.write(ctx, buffer, value._removeItem)
            RdSignal.write(ctx, buffer, value._clearItems)
            RdOptionalProperty.write(ctx, buffer, value._updateCookie)
            // readyToReceive is the only RdProperty, since it always has a value; the other
            // properties are RdOptionalProperty and may be unset.
            RdProperty.write(ctx, buffer, value._readyToReceive)
            RdSignal.write(ctx, buffer, value._expand)
            RdSignal.write(ctx, buffer, value._expandAll)
            RdSignal.write(ctx, buffer, value._evaluate)
            RdSignal.write(ctx, buffer, value._navigate)
            RdSignal.write(ctx, buffer, value._shouldBeExpanded)
            RdSignal.write(ctx, buffer, value._shouldBeExpandedAll)
            RdSignal.write(ctx, buffer, value._selectNode)
            RdOptionalProperty.write(ctx, buffer, value._selectedNode)
            RdOptionalProperty.write(ctx, buffer, value._selectedNodes)
            RdOptionalProperty.write(ctx, buffer, value._lastValidSelectedNode)
            RdSignal.write(ctx, buffer, value._invalidateSelection)
            // Nested models delegate to their own write, which must match their own read for the
            // following fields to stay aligned.
            RdUnitTestGroupingController.write(ctx, buffer, value.groupingController)
            RdOptionalProperty.write(ctx, buffer, value._filters)
            RdOptionalProperty.write(ctx, buffer, value._selectedFilterIndexes)
            RdMap.write(ctx, buffer, value._filterCount)
            RdUnitTestTargetFrameworkFilter.write(ctx, buffer, value.tfFilter)
            RdOptionalProperty.write(ctx, buffer, value._textFilter)
            RdSignal.write(ctx, buffer, value._filterIsApplied)
            RdOptionalProperty.write(ctx, buffer, value._emptyReason)
            RdOptionalProperty.write(ctx, buffer, value._isBusy)
            RdSignal.write(ctx, buffer, value._refresh)
            // The call is the last member written, just as it is the last one read.
            RdCall.write(ctx, buffer, value._isReady)
        }
        
        //fields
        private val __IntNullableSerializer = FrameworkMarshallers.Int.nullable()
        /**
         * The companion keeps these composite marshallers in fields, so one instance is shared by
         * all descriptors and by every member that needs it.
         */
        private val __IntListSerializer = FrameworkMarshallers.Int.list()
        /**
         * Marshaller for the whole list of filters, built from the RdUnitTestFilter element
         * marshaller.
         */
        private val __RdUnitTestFilterListSerializer = RdUnitTestFilter.list()
    }
    //property types
    val addOrUpdateItem :IAsyncSignal<RdUnitTestTreeNode> get() = _addOrUpdateItem
    // The public getters expose only reactive interfaces, so callers can fire, observe or set
    // values but cannot reach the rd member objects.
    val removeItem :IAsyncSignal<Int> get() = _removeItem
    val clearItems :IAsyncSignal<Unit> get() = _clearItems
    val updateCookie :IOptProperty<Boolean> get() = _updateCookie
    // Starts as false when built by the no-arg constructor; unlike the optional properties it
    // never has an unset state.
    val readyToReceive :IProperty<Boolean> get() = _readyToReceive
    val expand :IAsyncSignal<Int?> get() = _expand
    val expandAll :IAsyncSignal<Unit> get() = _expandAll
    val evaluate :IAsyncSignal<List<Int>> get() = _evaluate
    // navigate, filterIsApplied and refresh are typed as ISignal and not IAsyncSignal, and none of
    // them gets async set in the init block below.
    val navigate :ISignal<RdUnitTestNavigateArgs> get() = _navigate
    val shouldBeExpanded :IAsyncSignal<Int> get() = _shouldBeExpanded
    val shouldBeExpandedAll :IAsyncSignal<Unit> get() = _shouldBeExpandedAll
    val selectNode :IAsyncSignal<RdUnitTestNavigateArgs> get() = _selectNode
    val selectedNode :IOptProperty<Int> get() = _selectedNode
    val selectedNodes :IOptProperty<List<Int>> get() = _selectedNodes
    val lastValidSelectedNode :IOptProperty<Int> get() = _lastValidSelectedNode
    val invalidateSelection :IAsyncSignal<Unit> get() = _invalidateSelection
    val filters :IOptProperty<List<RdUnitTestFilter>> get() = _filters
    val selectedFilterIndexes :IOptProperty<List<Int>> get() = _selectedFilterIndexes
    // Exposed as a mutable viewable map, so callers can change the per-status filter counts as
    // well as observe them.
    val filterCount :IMutableViewableMap<Int, RdUnitTestStatusFilterCount> get() = _filterCount
    val textFilter :IOptProperty<String> get() = _textFilter
    val filterIsApplied :ISignal<Unit> get() = _filterIsApplied
    val emptyReason :IOptProperty<RdUnitTestEmptyReason> get() = _emptyReason
    // isBusy is optional, so observers can tell apart a value that was never set from an explicit
    // false.
    val isBusy : IOptProperty<Boolean>
        get() = _isBusy
    val refresh :ISignal<Unit> get() = _refresh
    // Exposed as the concrete RdCall so callers can use the call's request API directly instead of
    // a reactive interface.
    val isReady : RdCall<Unit, Boolean>
        get() = _isReady
    //initializer
    init {
        // optimizeNested is set on every property and on the filterCount map, but not on the
        // signals, the call or the two nested models.
        _updateCookie.optimizeNested = true
        _readyToReceive.optimizeNested = true
        _selectedNode.optimizeNested = true
        _selectedNodes.optimizeNested = true
        _lastValidSelectedNode.optimizeNested = true
        _filters.optimizeNested = true
        _selectedFilterIndexes.optimizeNested = true
        _filterCount.optimizeNested = true
        _textFilter.optimizeNested = true
        _emptyReason.optimizeNested = true
        _isBusy.optimizeNested = true
        
        // async is set on every signal exposed as IAsyncSignal, and also on the updateCookie and
        // filters properties.
        _addOrUpdateItem.async = true 
        _removeItem.async = true 
        _clearItems.async = true 
        // updateCookie is the only optional property besides filters that gets the async flag.
        _updateCookie.async = true 
        _expand.async = true 
        _expandAll.async = true 
        _evaluate.async = true 
        _shouldBeExpanded.async = true 
        _shouldBeExpandedAll.async = true 
        _selectNode.async = true 
        _invalidateSelection.async = true 
        // filters is the last member flagged async; selectedFilterIndexes, textFilter and the
        // other properties keep their default.
        _filters.async = true 
    }
    
    init {
        // Each pair gives a member the name it is bound under; binding or unbinding the descriptor
        // then does the same for every listed child.
        bindableChildren.add("addOrUpdateItem" to _addOrUpdateItem)
        bindableChildren.add("removeItem" to _removeItem)
        bindableChildren.add("clearItems" to _clearItems)
        bindableChildren.add("updateCookie" to _updateCookie)
        bindableChildren.add("readyToReceive" to _readyToReceive)
        bindableChildren.add("expand" to _expand)
        bindableChildren.add("expandAll" to _expandAll)
        bindableChildren.add("evaluate" to _evaluate)
        bindableChildren.add("navigate" to _navigate)
        bindableChildren.add("shouldBeExpanded" to _shouldBeExpanded)
        bindableChildren.add("shouldBeExpandedAll" to _shouldBeExpandedAll)
        bindableChildren.add("selectNode" to _selectNode)
        bindableChildren.add("selectedNode" to _selectedNode)
        bindableChildren.add("selectedNodes" to _selectedNodes)
        bindableChildren.add("lastValidSelectedNode" to _lastValidSelectedNode)
        bindableChildren.add("invalidateSelection" to _invalidateSelection)
        // Nested models go into the same list, so their own children are bound when this
        // descriptor is bound.
        bindableChildren.add("groupingController" to groupingController)
        bindableChildren.add("filters" to _filters)
        bindableChildren.add("selectedFilterIndexes" to _selectedFilterIndexes)
        bindableChildren.add("filterCount" to _filterCount)
        bindableChildren.add("tfFilter" to tfFilter)
        bindableChildren.add("textFilter" to _textFilter)
        bindableChildren.add("filterIsApplied" to _filterIsApplied)
        bindableChildren.add("emptyReason" to _emptyReason)
        bindableChildren.add("isBusy" to _isBusy)
        bindableChildren.add("refresh" to _refresh)
        // The last registration covers the call; every constructor parameter has exactly one entry
        // here.
        bindableChildren.add("isReady" to _isReady)
    }
    
    //secondary constructor
    constructor() : this(
        RdSignal<RdUnitTestTreeNode>(RdUnitTestTreeNode),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<Boolean>(false, FrameworkMarshallers.Bool),
        RdSignal<Int?>(__IntNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<List<Int>>(__IntListSerializer),
        RdSignal<RdUnitTestNavigateArgs>(RdUnitTestNavigateArgs),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<RdUnitTestNavigateArgs>(RdUnitTestNavigateArgs),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<List<Int>>(__IntListSerializer),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdUnitTestGroupingController(),
        RdOptionalProperty<List<RdUnitTestFilter>>(__RdUnitTestFilterListSerializer),
        RdOptionalProperty<List<Int>>(__IntListSerializer),
        RdMap<Int, RdUnitTestStatusFilterCount>(FrameworkMarshallers.Int, RdUnitTestStatusFilterCount),
        RdUnitTestTargetFrameworkFilter(),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<RdUnitTestEmptyReason>(RdUnitTestEmptyReason.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdCall<Unit, Boolean>(FrameworkMarshallers.Void, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the type name, then one indented "name = value" line per member, in the same
        // order as the bindable children, and then a closing parenthesis.
        printer.println("RdUnitTestTreeDescriptor (")
        printer.indent {
            // Each member prints itself into the shared printer, and println ends its line inside
            // the indented block.
            print("addOrUpdateItem = "); _addOrUpdateItem.print(printer); println()
            print("removeItem = "); _removeItem.print(printer); println()
            print("clearItems = "); _clearItems.print(printer); println()
            print("updateCookie = "); _updateCookie.print(printer); println()
            print("readyToReceive = "); _readyToReceive.print(printer); println()
            print("expand = "); _expand.print(printer); println()
            print("expandAll = "); _expandAll.print(printer); println()
            print("evaluate = "); _evaluate.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
            print("shouldBeExpanded = "); _shouldBeExpanded.print(printer); println()
            print("shouldBeExpandedAll = "); _shouldBeExpandedAll.print(printer); println()
            print("selectNode = "); _selectNode.print(printer); println()
            print("selectedNode = "); _selectedNode.print(printer); println()
            print("selectedNodes = "); _selectedNodes.print(printer); println()
            print("lastValidSelectedNode = "); _lastValidSelectedNode.print(printer); println()
            print("invalidateSelection = "); _invalidateSelection.print(printer); println()
            // The nested models print through their own print overrides, so their members appear
            // nested inside this block.
            print("groupingController = "); groupingController.print(printer); println()
            print("filters = "); _filters.print(printer); println()
            print("selectedFilterIndexes = "); _selectedFilterIndexes.print(printer); println()
            print("filterCount = "); _filterCount.print(printer); println()
            print("tfFilter = "); tfFilter.print(printer); println()
            print("textFilter = "); _textFilter.print(printer); println()
            print("filterIsApplied = "); _filterIsApplied.print(printer); println()
            print("emptyReason = "); _emptyReason.print(printer); println()
            print("isBusy = "); _isBusy.print(printer); println()
            print("refresh = "); _refresh.print(printer); println()
            print("isReady = "); _isReady.print(printer); println()
        }
        // Uses print and not println for the closing parenthesis, so a caller can append to the
        // same line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdUnitTestTreeDescriptor   {
        // Builds a new descriptor through the private constructor from a polymorphic deep clone of
        // each member; unlike read it does not call withId, so the clone does not take over this
        // instance's RdId.
        return RdUnitTestTreeDescriptor(
            _addOrUpdateItem.deepClonePolymorphic(),
            _removeItem.deepClonePolymorphic(),
            _clearItems.deepClonePolymorphic(),
            _updateCookie.deepClonePolymorphic(),
            _readyToReceive.deepClonePolymorphic(),
            _expand.deepClonePolymorphic(),
            _expandAll.deepClonePolymorphic(),
            _evaluate.deepClonePolymorphic(),
            _navigate.deepClonePolymorphic(),
            _shouldBeExpanded.deepClonePolymorphic(),
            _shouldBeExpandedAll.deepClonePolymorphic(),
            _selectNode.deepClonePolymorphic(),
            _selectedNode.deepClonePolymorphic(),
            _selectedNodes.deepClonePolymorphic(),
            _lastValidSelectedNode.deepClonePolymorphic(),
            _invalidateSelection.deepClonePolymorphic(),
            groupingController.deepClonePolymorphic(),
            _filters.deepClonePolymorphic(),
            _selectedFilterIndexes.deepClonePolymorphic(),
            _filterCount.deepClonePolymorphic(),
            tfFilter.deepClonePolymorphic(),
            _textFilter.deepClonePolymorphic(),
            _filterIsApplied.deepClonePolymorphic(),
            _emptyReason.deepClonePolymorphic(),
            _isBusy.deepClonePolymorphic(),
            _refresh.deepClonePolymorphic(),
            _isReady.deepClonePolymorphic()
        )
    }
}
