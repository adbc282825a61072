/*
 * Combines the parts of a coverage snapshot into one rd bindable node: the coverage tree, the
 * configuration, the manual and target framework filters, the search, and a Unit signal fired on
 * tree actions. The init block registers each child by name in bindableChildren, so the children
 * are bound together with the snapshot. The companion marshaller writes the snapshot's RdId and
 * then each child in a fixed order. read takes them back in that same order and reattaches the id
 * with withId, and print and deepClone visit the children in that order too.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverSnapshot private constructor(
    val coverageTree: RdDotCoverCoverageTreeViewModel,
    val configuration: RdDotCoverSnapshotConfigurationViewModel,
    val manualFilter: RdDotCoverManualFilter,
    val targetFrameworkFilter: RdDotCoverTargetFrameworkFilter,
    val search: RdDotCoverCoverageTreeSearch,
    private val _coverageTreeActionFired: RdSignal<Unit>
) : RdBindableBase() {
    /**
     * The public view is typed as ISignal, so callers can fire and observe the signal but cannot
     * replace the private RdSignal.
     */
    val coverageTreeActionFired: ISignal<Unit> get() = _coverageTreeActionFired
    
    init {
        // The child names match the property names, and the list follows the constructor order; a
        // child left out of this list would not be bound along with the snapshot.
        bindableChildren.add("coverageTree" to coverageTree)
        bindableChildren.add("configuration" to configuration)
        bindableChildren.add("manualFilter" to manualFilter)
        bindableChildren.add("targetFrameworkFilter" to targetFrameworkFilter)
        bindableChildren.add("search" to search)
        bindableChildren.add("coverageTreeActionFired" to _coverageTreeActionFired)
    }
    
    /**
     * Creates a snapshot whose children are all fresh default instances. The unchecked cast lets
     * the Void marshaller act as the Unit serializer for the signal.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(
        RdDotCoverCoverageTreeViewModel(),
        RdDotCoverSnapshotConfigurationViewModel(),
        RdDotCoverManualFilter(),
        RdDotCoverTargetFrameworkFilter(),
        RdDotCoverCoverageTreeSearch(),
        RdSignal<Unit>(FrameworkMarshallers.Void as ISerializer<Unit>)
    )
    
    /**
     * Each child is deep-cloned polymorphically, so the copy shares no child instances with this
     * snapshot; the constructor call gives the copy no RdId.
     */
    override fun deepClone(): RdDotCoverSnapshot   {
        return RdDotCoverSnapshot(
            coverageTree.deepClonePolymorphic(),
            configuration.deepClonePolymorphic(),
            manualFilter.deepClonePolymorphic(),
            targetFrameworkFilter.deepClonePolymorphic(),
            search.deepClonePolymorphic(),
            _coverageTreeActionFired.deepClonePolymorphic()
        )
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDotCoverSnapshot (")
        printer.indent {
            print("coverageTree = "); coverageTree.print(printer); println()
            print("configuration = "); configuration.print(printer); println()
            print("manualFilter = "); manualFilter.print(printer); println()
            print("targetFrameworkFilter = "); targetFrameworkFilter.print(printer); println()
            print("search = "); search.print(printer); println()
            print("coverageTreeActionFired = "); _coverageTreeActionFired.print(printer); println()
        }
        printer.print(")")
    }
    
    companion object : IMarshaller<RdDotCoverSnapshot> {
        override val _type: KClass<RdDotCoverSnapshot> = RdDotCoverSnapshot::class
        override val id: RdId get() = RdId(8164282179549911959)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverSnapshot  {
            // The RdId is first on the wire, as write puts it. It is reattached only after all the
            // children are read.
            val _id = RdId.read(buffer)
            val coverageTree = RdDotCoverCoverageTreeViewModel.read(ctx, buffer)
            val configuration = RdDotCoverSnapshotConfigurationViewModel.read(ctx, buffer)
            val manualFilter = RdDotCoverManualFilter.read(ctx, buffer)
            val targetFrameworkFilter = RdDotCoverTargetFrameworkFilter.read(ctx, buffer)
            val search = RdDotCoverCoverageTreeSearch.read(ctx, buffer)
            // This uses the same Void-as-Unit serializer as the secondary constructor, so the
            // signal type matches on both paths.
            val _coverageTreeActionFired = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void as ISerializer<Unit>)
            return RdDotCoverSnapshot(coverageTree, configuration, manualFilter, targetFrameworkFilter, search, _coverageTreeActionFired).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverSnapshot)  {
            // This order must mirror read exactly: id, tree, configuration, manual filter, target
            // framework filter, search, signal. Reordering either side misreads the buffer.
            value.rdid.write(buffer)
            RdDotCoverCoverageTreeViewModel.write(ctx, buffer, value.coverageTree)
            RdDotCoverSnapshotConfigurationViewModel.write(ctx, buffer, value.configuration)
            RdDotCoverManualFilter.write(ctx, buffer, value.manualFilter)
            RdDotCoverTargetFrameworkFilter.write(ctx, buffer, value.targetFrameworkFilter)
            RdDotCoverCoverageTreeSearch.write(ctx, buffer, value.search)
            RdSignal.write(ctx, buffer, value._coverageTreeActionFired)
        }
        
        
    }
    
}
