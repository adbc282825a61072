/*
 * Defines a protocol extension with no members. Both companion factories end in `create`, which
 * registers the `IdeRoot` serializers on the protocol and then returns a new empty instance. Both
 * factories are deprecated, and each names its replacement. `print` writes only the type name with
 * empty parentheses, and `deepClone` returns another empty instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.ide.model.IdeRoot
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.ReplaceWith
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so only the companion factories and `deepClone` create instances.
 */
class SandboxExt private constructor(
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash = -1699658106805960232L
        
        @JvmStatic
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        @JvmName("internalCreateModel")
        fun internalCreateModel(lifetime: Lifetime, protocol: IProtocol): SandboxExt  {
            // Forwards both arguments unchanged to `create`.
            return create(lifetime, protocol)
        }
        
        @JvmStatic
        @Deprecated("Use protocol.sandboxExt or revise the extension scope instead", ReplaceWith("protocol.sandboxExt"))
        fun create(lifetime: Lifetime, protocol: IProtocol): SandboxExt  {
            // Only `protocol.serializers` is used here; `lifetime` is accepted but not read.
            IdeRoot.register(protocol.serializers)
            return SandboxExt()
        }
        
        
        
    }
    override val serializersOwner: ISerializersOwner get() = SandboxExt
    override val serializationHash: Long get() = SandboxExt.serializationHash
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // With no members, the output is the opening line followed directly by ")".
        printer.println("SandboxExt (")
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SandboxExt   {
        // With no state to copy, the clone is just a new empty instance.
        return SandboxExt(
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
