/*
 * DotCoverModel is a protocol extension that groups a string-keyed map of RdDotCoverWorkspace
 * values with six child hosts and view models. The init block registers every child under a fixed
 * name in bindableChildren. New instances come only from the internal no-argument constructor,
 * which creates empty children, or from deepClone, which copies each existing child. The companion
 * supplies a constant serialization hash and registers no serializers.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The constructor is private, so callers outside the class cannot pass in children that differ
 * from the ones registered in init.
 */
class DotCoverModel private constructor(
    private val _workspaces: RdMap<String, RdDotCoverWorkspace>,
    val solutionCoverageBrowser: RdDotCoverSolutionCoverageBrowserViewModel,
    val coveringTestsPopupsHost: RdDotCoverCoveringTestsPopupsHost,
    val documentSummaryHost: RdDotCoverDocumentSummaryHost,
    val statusBarIndicatorHost: RdDotCoverStatusBarIndicatorHost,
    val ideActionsNotifier: RdDotCoverIdeActionsNotifier,
    val licenseHost: RdDotCoverLicenseHost
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Nothing is registered here. The map gets its key and value marshallers directly where it
         * is built in the secondary constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash: Long = -6567767964571453944
        
    }
    override val serializersOwner: ISerializersOwner get() = DotCoverModel
    /**
     * Every instance returns the companion's constant, so all DotCoverModel objects report the
     * same hash.
     */
    override val serializationHash: Long get() = DotCoverModel.serializationHash
    
    //fields
    val workspaces: IMutableViewableMap<String, RdDotCoverWorkspace> get() = _workspaces
    //initializer
    init {
        // Each child is added under its own name, in the same order as the constructor parameters.
        // A child left out of this list would not be registered in bindableChildren with the
        // others.
        bindableChildren.add("workspaces" to _workspaces)
        bindableChildren.add("solutionCoverageBrowser" to solutionCoverageBrowser)
        bindableChildren.add("coveringTestsPopupsHost" to coveringTestsPopupsHost)
        bindableChildren.add("documentSummaryHost" to documentSummaryHost)
        bindableChildren.add("statusBarIndicatorHost" to statusBarIndicatorHost)
        bindableChildren.add("ideActionsNotifier" to ideActionsNotifier)
        bindableChildren.add("licenseHost" to licenseHost)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdMap<String, RdDotCoverWorkspace>(FrameworkMarshallers.String, RdDotCoverWorkspace),
        RdDotCoverSolutionCoverageBrowserViewModel(),
        RdDotCoverCoveringTestsPopupsHost(),
        RdDotCoverDocumentSummaryHost(),
        RdDotCoverStatusBarIndicatorHost(),
        RdDotCoverIdeActionsNotifier(),
        RdDotCoverLicenseHost()
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DotCoverModel (")
        printer.indent {
            print("workspaces = "); _workspaces.print(printer); println()
            print("solutionCoverageBrowser = "); solutionCoverageBrowser.print(printer); println()
            print("coveringTestsPopupsHost = "); coveringTestsPopupsHost.print(printer); println()
            print("documentSummaryHost = "); documentSummaryHost.print(printer); println()
            print("statusBarIndicatorHost = "); statusBarIndicatorHost.print(printer); println()
            print("ideActionsNotifier = "); ideActionsNotifier.print(printer); println()
            print("licenseHost = "); licenseHost.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DotCoverModel   {
        // Each child is cloned polymorphically and passed in constructor order. The new instance
        // runs init again, so its clones are registered as its own children.
        return DotCoverModel(
            _workspaces.deepClonePolymorphic(),
            solutionCoverageBrowser.deepClonePolymorphic(),
            coveringTestsPopupsHost.deepClonePolymorphic(),
            documentSummaryHost.deepClonePolymorphic(),
            statusBarIndicatorHost.deepClonePolymorphic(),
            ideActionsNotifier.deepClonePolymorphic(),
            licenseHost.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
