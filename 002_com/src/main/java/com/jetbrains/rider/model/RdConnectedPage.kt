/*
 * Describes a connected page for the rd reactive protocol. It carries a fixed `pageId`, two
 * synchronized lists (`RdMonoRuntimeInfo` entries and `Int` values), three signals and a
 * no-argument call. The companion marshaller writes the object's `RdId` first, then `pageId`, then
 * each child in a fixed order, and `read` rebuilds the page from that same sequence. The public
 * constructor creates fresh children, while `read` and `deepClone` hand existing ones to the
 * private constructor. Both `init` blocks run on every path, so each instance registers the same
 * children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdConnectedPage private constructor(
    val pageId: String,
    private val _availableMonoRuntimes: RdList<RdMonoRuntimeInfo>,
    private val _connectedMonoRuntimes: RdList<Int>,
    private val _onRefresh: RdSignal<Unit>,
    private val _onNavigate: RdSignal<String>,
    private val _onDestroy: RdSignal<Int>,
    private val _close: RdCall<Unit, Unit>
) : RdBindableBase() {
    /**
     * Marshaller for the whole page: `read` must take the fields in exactly the order `write` puts
     * them, so reordering, adding or removing a child in one method without the other misaligns
     * every field after it.
     */
    companion object : IMarshaller<RdConnectedPage> {
        override val _type: KClass<RdConnectedPage> = RdConnectedPage::class
        override val id: RdId get() = RdId(3860291320271245203)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdConnectedPage {
            // The id comes first because `write` puts it first; `withId` attaches it to the
            // rebuilt page, so the page keeps the same id on both ends.
            val _id = RdId.read(buffer)
            return RdConnectedPage(
                buffer.readString(),
                RdList.read(ctx, buffer, RdMonoRuntimeInfo),
                RdList.read(ctx, buffer, FrameworkMarshallers.Int),
                RdSignal.read(ctx, buffer, FrameworkMarshallers.Void),
                RdSignal.read(ctx, buffer, FrameworkMarshallers.String),
                RdSignal.read(ctx, buffer, FrameworkMarshallers.Int),
                RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Void)
           ).withId(_id)
        }

        /**
         * Writes the page's own id, then `pageId` as a string, then each list, signal and call
         * through its own marshaller, in the order `read` expects.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConnectedPage)  {
            value.rdid.write(buffer)
            buffer.writeString(value.pageId)
            RdList.write(ctx, buffer, value._availableMonoRuntimes)
            RdList.write(ctx, buffer, value._connectedMonoRuntimes)
            RdSignal.write(ctx, buffer, value._onRefresh)
            RdSignal.write(ctx, buffer, value._onNavigate)
            RdSignal.write(ctx, buffer, value._onDestroy)
            RdCall.write(ctx, buffer, value._close)
       }
    }
    
    /**
     * These getters widen nothing: the lists stay mutable, but the signals are exposed as
     * `ISource`, so callers can subscribe through these properties but cannot fire through them.
     */
    val availableMonoRuntimes: IMutableViewableList<RdMonoRuntimeInfo> get() = _availableMonoRuntimes
    val connectedMonoRuntimes: IMutableViewableList<Int> get() = _connectedMonoRuntimes
    val onRefresh: ISource<Unit> get() = _onRefresh
    val onNavigate: ISource<String> get() = _onNavigate
    val onDestroy: ISource<Int> get() = _onDestroy
    val close: IRdCall<Unit, Unit> get() = _close

    /**
     * This `init` runs for every constructor path, including `read` and `deepClone`, so both lists
     * always get this setting.
     */
    init {
        _availableMonoRuntimes.optimizeNested = true
        _connectedMonoRuntimes.optimizeNested = true
    }
    
    /**
     * Each child is registered under its name, so it takes part in the page's binding; a child
     * missing here would not be bound along with the page.
     */
    init {
        bindableChildren.add("availableMonoRuntimes" to _availableMonoRuntimes)
        bindableChildren.add("connectedMonoRuntimes" to _connectedMonoRuntimes)
        bindableChildren.add("onRefresh" to _onRefresh)
        bindableChildren.add("onNavigate" to _onNavigate)
        bindableChildren.add("onDestroy" to _onDestroy)
        bindableChildren.add("close" to _close)
    }
    
    /**
     * Builds a page with empty lists and new signals and call; `Unit` payloads use the `Void`
     * marshaller, matching what `read` uses.
     */
    constructor(
        pageId: String
    ) : this(
        pageId,
        RdList<RdMonoRuntimeInfo>(RdMonoRuntimeInfo),
        RdList<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void)
    )
    
    /**
     * Prints each field on its own indented line between "RdConnectedPage (" and ")".
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdConnectedPage (")
        printer.indent {
            print("pageId = "); pageId.print(printer); println()
            print("availableMonoRuntimes = "); _availableMonoRuntimes.print(printer); println()
            print("connectedMonoRuntimes = "); _connectedMonoRuntimes.print(printer); println()
            print("onRefresh = "); _onRefresh.print(printer); println()
            print("onNavigate = "); _onNavigate.print(printer); println()
            print("onDestroy = "); _onDestroy.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * `pageId` is reused as is, and each child is cloned polymorphically; no id is set on the copy
     * here, unlike in `read`.
     */
    override fun deepClone(): RdConnectedPage   {
        return RdConnectedPage(
            pageId,
            _availableMonoRuntimes.deepClonePolymorphic(),
            _connectedMonoRuntimes.deepClonePolymorphic(),
            _onRefresh.deepClonePolymorphic(),
            _onNavigate.deepClonePolymorphic(),
            _onDestroy.deepClonePolymorphic(),
            _close.deepClonePolymorphic()
        )
    }
}
