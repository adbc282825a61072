/*
 * Exposes deployment as a protocol extension with two bound members: a call that sends deployment
 * arguments and returns a result, and a property that holds the next deployment session or null.
 * The call's argument and result are polymorphic, so subtypes of both bases travel as themselves,
 * and the property uses a nullable session serializer. The companion supplies the serialization
 * hash that both sides compare. The init block registers the children so they bind together with
 * the extension.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class DeploymentHost private constructor(
    private val _deploy: RdCall<DeploymentArgsBase, DeploymentResultBase>,
    private val _nextDeployRequestWithProgress: RdProperty<DeploymentSession?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        @Suppress("UNCHECKED_CAST")
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        private val __DeploymentSessionNullableSerializer = DeploymentSession.nullable()
        const val serializationHash = 2025825436971829554L
        
    }
    override val serializersOwner: ISerializersOwner get() = DeploymentHost
    override val serializationHash: Long get() = DeploymentHost.serializationHash
    
    //fields
    val deploy: RdCall<DeploymentArgsBase, DeploymentResultBase> get() = _deploy
    val nextDeployRequestWithProgress: IProperty<DeploymentSession?> get() = _nextDeployRequestWithProgress
    //initializer
    init {
        // The name paired with each child identifies it when the extension binds, and a member
        // left unregistered would not be connected to the protocol.
        bindableChildren.add("deploy" to _deploy)
        bindableChildren.add("nextDeployRequestWithProgress" to _nextDeployRequestWithProgress)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdCall<DeploymentArgsBase, DeploymentResultBase>(AbstractPolymorphic(DeploymentArgsBase), AbstractPolymorphic(DeploymentResultBase)),
        RdProperty<DeploymentSession?>(null, __DeploymentSessionNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DeploymentHost (")
        printer.indent {
            print("deploy = "); _deploy.print(printer); println()
            print("nextDeployRequestWithProgress = "); _nextDeployRequestWithProgress.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DeploymentHost   {
        // Each child is cloned instead of shared, so the copy holds its own call and property.
        return DeploymentHost(
            _deploy.deepClonePolymorphic(),
            _nextDeployRequestWithProgress.deepClonePolymorphic()
        )
    }
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
