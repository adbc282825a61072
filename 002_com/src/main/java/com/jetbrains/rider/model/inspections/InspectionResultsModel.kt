/*
 * Describes one set of inspection results that can be bound and synchronized. It holds a fixed
 * search label, a reactive list of issues, an optional "calculating" flag, and three signals:
 * navigate to a result, navigate to a group, and close. The companion marshaller reads and writes
 * these fields in one fixed order. Both reading and writing set the intern-scope context that
 * `serializationContext` returns. The `init` block registers every reactive member as a named
 * bindable child.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.withInternRootsHere
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.RdUsageGroupNavigationData
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class InspectionResultsModel private constructor(
    val searchLabel: String,
    private val _issues: RdList<IssueModel>,
    private val _isCalculating: RdOptionalProperty<Boolean>,
    private val _navigateTo: RdSignal<InspectionResultNavigateTo>,
    private val _navigateToGroup: RdSignal<RdUsageGroupNavigationData>,
    private val _close: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<InspectionResultsModel> {
        override val _type: KClass<InspectionResultsModel> = InspectionResultsModel::class
        /**
         * A new RdId is built from the same constant on every access, so the value never changes.
         */
        override val id: RdId get() = RdId(-6189011452935030694)
        
        /**
         * The read order must match `write` field for field: id, label, issues, flag, the two
         * navigation signals, then close. If one side is reordered and the other is not, every
         * later field is decoded wrongly.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionResultsModel {
            val _id = RdId.read(buffer)
            val searchLabel = buffer.readString()
            val _issues = RdList.read(ctx, buffer, IssueModel)
            val _isCalculating = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _navigateTo = RdSignal.read(ctx, buffer, InspectionResultNavigateTo)
            val _navigateToGroup = RdSignal.read(ctx, buffer, RdUsageGroupNavigationData)
            val _close = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // `withId` gives the new instance the id it was written with. `apply` then opens an
            // intern-root scope under the same name that `write` uses.
            return InspectionResultsModel(searchLabel, _issues, _isCalculating, _navigateTo, _navigateToGroup, _close).withId(_id).apply {
                mySerializationContext = ctx.withInternRootsHere(this, "InspectionResultsInternScope")
                
            }
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionResultsModel) {
            // This mirrors `read` exactly. The id goes first because `read` expects it before the
            // label.
            value.rdid.write(buffer)
            buffer.writeString(value.searchLabel)
            RdList.write(ctx, buffer, value._issues)
            RdOptionalProperty.write(ctx, buffer, value._isCalculating)
            RdSignal.write(ctx, buffer, value._navigateTo)
            RdSignal.write(ctx, buffer, value._navigateToGroup)
            RdSignal.write(ctx, buffer, value._close)
            // The writing side also records the scope here. Without it, `serializationContext`
            // would throw on a model that was sent but never read.
            value.mySerializationContext = ctx.withInternRootsHere(value, "InspectionResultsInternScope")
        }
        
        
    }
    //fields
    val issues: IMutableViewableList<IssueModel> get() = _issues
    val isCalculating: IOptProperty<Boolean> get() = _isCalculating
    val navigateTo: ISignal<InspectionResultNavigateTo> get() = _navigateTo
    val navigateToGroup: ISignal<RdUsageGroupNavigationData> get() = _navigateToGroup
    val close: ISignal<Unit> get() = _close
    
    // Set when the model is read or written; holds the intern roots for this model's scope
    private var mySerializationContext: SerializationCtx? = null
    /**
     * This throws until `read` or `write` has run on the instance. A model built only through a
     * constructor or `deepClone` has no context yet.
     */
    override val serializationContext: SerializationCtx
        get() = mySerializationContext ?: throw IllegalStateException("Attempting to get serialization context too soon for $location")
    //initializer
    init {
        // Only the list and the property are marked `optimizeNested`. The three signals keep their
        // default.
        _issues.optimizeNested = true
        _isCalculating.optimizeNested = true
        
        // Each pair name is the key for the child when the model is bound. Binding the parent
        // binds all five children in this order.
        bindableChildren.add("issues" to _issues)
        bindableChildren.add("isCalculating" to _isCalculating)
        bindableChildren.add("navigateTo" to _navigateTo)
        bindableChildren.add("navigateToGroup" to _navigateToGroup)
        bindableChildren.add("close" to _close)
    }
    
    //secondary constructor
    internal constructor(
        searchLabel: String
    ) : this(
        searchLabel,
        RdList(IssueModel),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(InspectionResultNavigateTo),
        RdSignal(RdUsageGroupNavigationData),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output shows the label and all five children, indented inside
        // "InspectionResultsModel ( … )".
        printer.println("InspectionResultsModel (")
        printer.indent {
            print("searchLabel = "); searchLabel.print(printer); println()
            print("issues = "); _issues.print(printer); println()
            print("isCalculating = "); _isCalculating.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("navigateToGroup = "); _navigateToGroup.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): InspectionResultsModel   {
        // The clone goes through the primary constructor. It gets deep copies of every child, but
        // no id and no serialization context, so it must be written or read before
        // `serializationContext` is used.
        return InspectionResultsModel(
            searchLabel,
            _issues.deepClonePolymorphic(),
            _isCalculating.deepClonePolymorphic(),
            _navigateTo.deepClonePolymorphic(),
            _navigateToGroup.deepClonePolymorphic(),
            _close.deepClonePolymorphic()
        )
    }
    
}
