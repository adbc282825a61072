/*
 * Defines the wire and reactive model for a data-grid control that extends BeControl with a
 * configuration, a virtualizing data view, busy state, current and selected cells, and open, copy
 * and paste signals. The companion object is the marshaller: read rebuilds an instance from a
 * buffer and write emits one, both in the same fixed field order, with the inherited BeControl
 * fields first. The init blocks then register the grid's own parts as named bindable children. The
 * public constructor takes only a configuration and fills every other part with an empty property,
 * signal or default value. deepClone rebuilds the object from clones of each part.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so instances come from the configuration-only constructor,
 * from read, or from deepClone; its parameter order differs from the wire order, which puts the
 * inherited fields first.
 */
class BeDataGrid private constructor(
    val configuration: BeDataGridConfiguration,
    val dataView: BeVirtualizingDataView,
    private val _isBusy: RdOptionalProperty<Boolean>,
    private val _currentCell: RdOptionalProperty<BeDataGridRowCellPointer>,
    private val _selectedCells: RdOptionalProperty<List<BeDataGridRowCellPointer>>,
    private val _tryOpenNonEditableItem: RdSignal<BeDataGridRowCellPointer>,
    private val _tryCopy: RdSignal<Unit>,
    private val _tryPaste: RdSignal<Unit>,
    _enabled: RdProperty<Boolean>,
    _controlId: RdProperty<String>,
    _uniqueId: RdOptionalProperty<Int>,
    _dataId: RdOptionalProperty<Int>,
    _focusable: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<String?>,
    _focus: RdSignal<Unit>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl(_enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible)
{
    //companion
    
    companion object : IMarshaller<BeDataGrid> {
        /**
         * Runtime class that this marshaller handles.
         */
        override val _type: KClass<BeDataGrid> = BeDataGrid::class
        
        /**
         * Each access builds a new RdId from the same constant, so the value never changes between
         * calls.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(17406054868428774L)
        
        /**
         * List serializer for selectedCells, shared by read and the public constructor so both use
         * the same marshaller.
         */
        private val __BeDataGridRowCellPointerListSerializer = BeDataGridRowCellPointer.list()
        private val __StringSerializer = FrameworkMarshallers.String
        /**
         * Nullable form of the string serializer, used by tooltip, whose value starts as null.
         */
        private val __StringNullableSerializer = __StringSerializer.nullable()
        
        
        /**
         * Fields must be read in exactly the order write emits them; reading one out of place
         * would shift every later field and misparse the rest of the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDataGrid  {
            // The id comes first on the wire and is attached to the new instance only after
            // construction, through withId.
            val _id = RdId.read(buffer)
            // The eight inherited BeControl fields, enabled through visible, are read before any
            // grid-specific field.
            val _enabled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _controlId = RdProperty.read(ctx, buffer, __StringSerializer)
            val _uniqueId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _dataId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _focusable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _focus = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
            // configuration and dataView are read through their own read methods rather than
            // wrapped in a property reader.
            val configuration = BeDataGridConfiguration.read(ctx, buffer)
            val dataView = BeVirtualizingDataView.read(ctx, buffer)
            val _isBusy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _currentCell = RdOptionalProperty.read(ctx, buffer, BeDataGridRowCellPointer)
            val _selectedCells = RdOptionalProperty.read(ctx, buffer, __BeDataGridRowCellPointerListSerializer)
            val _tryOpenNonEditableItem = RdSignal.read(ctx, buffer, BeDataGridRowCellPointer)
            val _tryCopy = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _tryPaste = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Arguments are reordered here to match the constructor, which takes the grid fields
            // first and the BeControl fields last.
            return BeDataGrid(configuration, dataView, _isBusy, _currentCell, _selectedCells, _tryOpenNonEditableItem, _tryCopy, _tryPaste, _enabled, _controlId, _uniqueId, _dataId, _focusable, _tooltip, _focus, _visible).withId(_id)
        }
        
        
        /**
         * Mirror of read: the same sixteen parts after the id, in the same order, so any change
         * here must be matched there.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDataGrid)  {
            // The instance's own id goes first, so read can restore it with withId.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._enabled)
            RdProperty.write(ctx, buffer, value._controlId)
            RdOptionalProperty.write(ctx, buffer, value._uniqueId)
            RdOptionalProperty.write(ctx, buffer, value._dataId)
            RdOptionalProperty.write(ctx, buffer, value._focusable)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdSignal.write(ctx, buffer, value._focus)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            BeDataGridConfiguration.write(ctx, buffer, value.configuration)
            BeVirtualizingDataView.write(ctx, buffer, value.dataView)
            RdOptionalProperty.write(ctx, buffer, value._isBusy)
            RdOptionalProperty.write(ctx, buffer, value._currentCell)
            RdOptionalProperty.write(ctx, buffer, value._selectedCells)
            RdSignal.write(ctx, buffer, value._tryOpenNonEditableItem)
            RdSignal.write(ctx, buffer, value._tryCopy)
            RdSignal.write(ctx, buffer, value._tryPaste)
        }
        
        
    }
    //fields
    val isBusy: IOptProperty<Boolean> get() = _isBusy
    /**
     * currentCell and the other public members expose the private Rd fields through read-only
     * reactive interfaces.
     */
    val currentCell: IOptProperty<BeDataGridRowCellPointer> get() = _currentCell
    val selectedCells: IOptProperty<List<BeDataGridRowCellPointer>> get() = _selectedCells
    /**
     * Fires with the pointer of the cell to open; the signal is typed by BeDataGridRowCellPointer,
     * as in the constructor and read.
     */
    val tryOpenNonEditableItem: ISignal<BeDataGridRowCellPointer> get() = _tryOpenNonEditableItem
    /**
     * tryCopy and tryPaste carry no payload, only the event itself, as their Void marshaller
     * shows.
     */
    val tryCopy: ISignal<Unit> get() = _tryCopy
    val tryPaste: ISignal<Unit> get() = _tryPaste
    //initializer
    init {
        // Set only on the three optional properties, not on the signals or the configuration and
        // data view.
        _isBusy.optimizeNested = true
        _currentCell.optimizeNested = true
        _selectedCells.optimizeNested = true
    }
    
    /**
     * Registers each grid-specific part under a fixed name; the inherited BeControl fields are not
     * added in this block.
     */
    init {
        bindableChildren.add("configuration" to configuration)
        bindableChildren.add("dataView" to dataView)
        bindableChildren.add("isBusy" to _isBusy)
        bindableChildren.add("currentCell" to _currentCell)
        bindableChildren.add("selectedCells" to _selectedCells)
        bindableChildren.add("tryOpenNonEditableItem" to _tryOpenNonEditableItem)
        bindableChildren.add("tryCopy" to _tryCopy)
        bindableChildren.add("tryPaste" to _tryPaste)
    }
    
    //secondary constructor
    constructor(
        configuration: BeDataGridConfiguration
    ) : this(
        configuration,
        BeVirtualizingDataView(),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(BeDataGridRowCellPointer),
        RdOptionalProperty(__BeDataGridRowCellPointerListSerializer),
        RdSignal(BeDataGridRowCellPointer),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdProperty(true, FrameworkMarshallers.Bool),
        RdProperty("", __StringSerializer),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(ControlVisibility.marshaller)
    ) 
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every part, grid fields first and inherited ones after, each on its own line.
        printer.println("BeDataGrid (")
        // Inside indent the print and println calls go to the same printer, so nested parts come
        // out indented one level.
        printer.indent {
            print("configuration = "); configuration.print(printer); println()
            print("dataView = "); dataView.print(printer); println()
            print("isBusy = "); _isBusy.print(printer); println()
            print("currentCell = "); _currentCell.print(printer); println()
            print("selectedCells = "); _selectedCells.print(printer); println()
            print("tryOpenNonEditableItem = "); _tryOpenNonEditableItem.print(printer); println()
            print("tryCopy = "); _tryCopy.print(printer); println()
            print("tryPaste = "); _tryPaste.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("controlId = "); _controlId.print(printer); println()
            print("uniqueId = "); _uniqueId.print(printer); println()
            print("dataId = "); _dataId.print(printer); println()
            print("focusable = "); _focusable.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
            print("focus = "); _focus.print(printer); println()
            print("visible = "); _visible.print(printer); println()
        }
        // The closing parenthesis is printed without a line break, so whatever the caller prints
        // next follows it on the same line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BeDataGrid   {
        // Each part is cloned separately and passed through the primary constructor; withId is not
        // called here, so the clone does not take this instance's id the way read restores one.
        return BeDataGrid(
            configuration.deepClonePolymorphic(),
            dataView.deepClonePolymorphic(),
            _isBusy.deepClonePolymorphic(),
            _currentCell.deepClonePolymorphic(),
            _selectedCells.deepClonePolymorphic(),
            _tryOpenNonEditableItem.deepClonePolymorphic(),
            _tryCopy.deepClonePolymorphic(),
            _tryPaste.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _controlId.deepClonePolymorphic(),
            _uniqueId.deepClonePolymorphic(),
            _dataId.deepClonePolymorphic(),
            _focusable.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic(),
            _focus.deepClonePolymorphic(),
            _visible.deepClonePolymorphic()
        )
    }
}
