/*
 * Models a NuGet operation channel as a bindable reactive object: a busy flag, request signals for
 * install, uninstall, restore, update-all and migrate, a call that generates binding redirects, a
 * stats child, and a remove-package-version request signal paired with an accept signal. The
 * companion marshaller writes the object's id and then every member in a fixed order, and read
 * must consume them in exactly that order to rebuild an equal structure. Each child is registered
 * in bindableChildren, so binding, printing and cloning the operator reach all of them.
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
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetOperator private constructor(
    private val _isBusy: RdOptionalProperty<Boolean>,
    private val _install: RdSignal<RdNuGetInstallRequest>,
    private val _uninstall: RdSignal<RdNuGetUninstallRequest>,
    private val _restore: RdSignal<RdNuGetRestoreRequest>,
    private val _updateAll: RdSignal<RdNuGetUpdateAllRequest>,
    private val _migrate: RdSignal<RdNuGetMigrateRequest>,
    private val _generateBindingRedirects: RdCall<RdNuGetGenerateBindingRedirectsRequest, Unit>,
    val stats: RdNuGetOperatorStats,
    private val _requestRemovePackageVersion: RdSignal<RdNuGetRemovePackageVersionRequest>,
    private val _requestRemovePackageVersionAccept: RdSignal<RdNuGetRemovePackageVersionResult>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdNuGetOperator> {
        override val _type: KClass<RdNuGetOperator> = RdNuGetOperator::class
        /**
         * Fixed identifier that ties this marshaller to the type on both sides of the protocol; it
         * must not change independently of the peer.
         */
        override val id: RdId get() = RdId(-5801902490600808402L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetOperator  {
            // The id comes first because write emits rdid before any member; each following read
            // must match the position of its write counterpart, or every later member is decoded
            // from the wrong bytes.
            val _id = RdId.read(buffer)
            val _isBusy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _install = RdSignal.read(ctx, buffer, RdNuGetInstallRequest)
            val _uninstall = RdSignal.read(ctx, buffer, RdNuGetUninstallRequest)
            val _restore = RdSignal.read(ctx, buffer, RdNuGetRestoreRequest)
            val _updateAll = RdSignal.read(ctx, buffer, RdNuGetUpdateAllRequest)
            val _migrate = RdSignal.read(ctx, buffer, RdNuGetMigrateRequest)
            // The response marshaller is Void because the call returns Unit, so only completion is
            // reported back.
            val _generateBindingRedirects = RdCall.read(ctx, buffer, RdNuGetGenerateBindingRedirectsRequest, FrameworkMarshallers.Void)
            val stats = RdNuGetOperatorStats.read(ctx, buffer)
            val _requestRemovePackageVersion = RdSignal.read(ctx, buffer, RdNuGetRemovePackageVersionRequest)
            val _requestRemovePackageVersionAccept = RdSignal.read(ctx, buffer, RdNuGetRemovePackageVersionResult)
            // withId gives the rebuilt operator the id read from the stream rather than a fresh
            // one, and the cast restores the concrete type for the return.
            return RdNuGetOperator(_isBusy, _install, _uninstall, _restore, _updateAll, _migrate, _generateBindingRedirects, stats, _requestRemovePackageVersion, _requestRemovePackageVersionAccept).withId(_id) as RdNuGetOperator
        }
        
        /**
         * Mirrors read step for step: id, isBusy, the five operation signals, the call, stats,
         * then the remove-version request and accept signals.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetOperator)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isBusy)
            RdSignal.write(ctx, buffer, value._install)
            RdSignal.write(ctx, buffer, value._uninstall)
            RdSignal.write(ctx, buffer, value._restore)
            RdSignal.write(ctx, buffer, value._updateAll)
            RdSignal.write(ctx, buffer, value._migrate)
            RdCall.write(ctx, buffer, value._generateBindingRedirects)
            RdNuGetOperatorStats.write(ctx, buffer, value.stats)
            RdSignal.write(ctx, buffer, value._requestRemovePackageVersion)
            RdSignal.write(ctx, buffer, value._requestRemovePackageVersionAccept)
        }
        
        
    }
    //fields
    val isBusy: IOptProperty<Boolean> get() = _isBusy
    /**
     * The public accessors return the interface types over the private members, except
     * generateBindingRedirects, which exposes the RdCall itself with its full API.
     */
    val install: ISignal<RdNuGetInstallRequest> get() = _install
    val uninstall: ISignal<RdNuGetUninstallRequest> get() = _uninstall
    val restore: ISignal<RdNuGetRestoreRequest> get() = _restore
    val updateAll: ISignal<RdNuGetUpdateAllRequest> get() = _updateAll
    val migrate: ISignal<RdNuGetMigrateRequest> get() = _migrate
    val generateBindingRedirects: RdCall<RdNuGetGenerateBindingRedirectsRequest, Unit> get() = _generateBindingRedirects
    val requestRemovePackageVersion: ISignal<RdNuGetRemovePackageVersionRequest> get() = _requestRemovePackageVersion
    val requestRemovePackageVersionAccept: ISignal<RdNuGetRemovePackageVersionResult> get() = _requestRemovePackageVersionAccept
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on isBusy before the
        // block below registers it as a child.
        _isBusy.optimizeNested = true
    }
    
    init {
        // Registration uses the same names that print shows, and stats is registered like the
        // signals, so it is bound as part of this operator.
        bindableChildren.add("isBusy" to _isBusy)
        bindableChildren.add("install" to _install)
        bindableChildren.add("uninstall" to _uninstall)
        bindableChildren.add("restore" to _restore)
        bindableChildren.add("updateAll" to _updateAll)
        bindableChildren.add("migrate" to _migrate)
        bindableChildren.add("generateBindingRedirects" to _generateBindingRedirects)
        bindableChildren.add("stats" to stats)
        bindableChildren.add("requestRemovePackageVersion" to _requestRemovePackageVersion)
        bindableChildren.add("requestRemovePackageVersionAccept" to _requestRemovePackageVersionAccept)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RdNuGetInstallRequest>(RdNuGetInstallRequest),
        RdSignal<RdNuGetUninstallRequest>(RdNuGetUninstallRequest),
        RdSignal<RdNuGetRestoreRequest>(RdNuGetRestoreRequest),
        RdSignal<RdNuGetUpdateAllRequest>(RdNuGetUpdateAllRequest),
        RdSignal<RdNuGetMigrateRequest>(RdNuGetMigrateRequest),
        RdCall<RdNuGetGenerateBindingRedirectsRequest, Unit>(RdNuGetGenerateBindingRedirectsRequest, FrameworkMarshallers.Void),
        RdNuGetOperatorStats(),
        RdSignal<RdNuGetRemovePackageVersionRequest>(RdNuGetRemovePackageVersionRequest),
        RdSignal<RdNuGetRemovePackageVersionResult>(RdNuGetRemovePackageVersionResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output is a multi-line block, for example "RdNuGetOperator (" followed by one
        // indented "name = value" line per member and a closing ")".
        printer.println("RdNuGetOperator (")
        printer.indent {
            print("isBusy = "); _isBusy.print(printer); println()
            print("install = "); _install.print(printer); println()
            print("uninstall = "); _uninstall.print(printer); println()
            print("restore = "); _restore.print(printer); println()
            print("updateAll = "); _updateAll.print(printer); println()
            print("migrate = "); _migrate.print(printer); println()
            print("generateBindingRedirects = "); _generateBindingRedirects.print(printer); println()
            print("stats = "); stats.print(printer); println()
            print("requestRemovePackageVersion = "); _requestRemovePackageVersion.print(printer); println()
            print("requestRemovePackageVersionAccept = "); _requestRemovePackageVersionAccept.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdNuGetOperator   {
        // Builds a new operator from clones of every member, passed in constructor order; the id
        // and binding state are not passed to the constructor here.
        return RdNuGetOperator(_isBusy.deepClonePolymorphic(), _install.deepClonePolymorphic(), _uninstall.deepClonePolymorphic(), _restore.deepClonePolymorphic(), _updateAll.deepClonePolymorphic(), _migrate.deepClonePolymorphic(), _generateBindingRedirects.deepClonePolymorphic(), stats.deepClonePolymorphic(), _requestRemovePackageVersion.deepClonePolymorphic(), _requestRemovePackageVersionAccept.deepClonePolymorphic())
    }
}
