/*
 * Declares an rd protocol extension that groups project-template traffic: a nullable session
 * property, a refresh signal with no payload, and three calls that take an SDK, an expand command
 * or a string. The private constructor receives all five entities, and the no-argument constructor
 * builds fresh ones using the serializers kept in the companion. Init blocks then mark two of the
 * calls async and register every entity under its name as a bindable child, so binding the
 * extension binds all five. create and deepClone both go through these constructors, so that init
 * work runs for every instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IdeRoot
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.ReplaceWith
import kotlin.Unit
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

class ProjectTemplatesModel private constructor(
    private val _session: RdProperty<RdProjectTemplateSession?>,
    private val _refreshToolset: RdSignal<Unit>,
    private val _getCliPath: RdCall<RdProjectTemplateSdk?, String>,
    private val _expandSolutionFile: RdCall<RdExpandSolutionFileCommand, RdExpandSolutionFileResult>,
    private val _describeProjectApi: RdCall<String, String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Left empty, so this model registers no serializers of its own; create registers
         * IdeRoot's serializers on the protocol instead.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        @JvmStatic
        @JvmName("internalCreateModel")
        internal fun createModel(lifetime: Lifetime, protocol: IProtocol): ProjectTemplatesModel  {
            // Forwards unchanged to create, so it performs the same registration step and returns
            // the same kind of unbound instance.
            return create(lifetime, protocol)
        }
        
        @Deprecated("Use protocol.projectTemplatesModel or revise the extension scope instead", ReplaceWith("protocol.projectTemplatesModel"))
        @JvmStatic
        fun create(lifetime: Lifetime, protocol: IProtocol): ProjectTemplatesModel  {
            // IdeRoot's serializers go into the protocol's registry before the model exists; the
            // returned instance is new and unbound, so it still has to be bound before its
            // entities carry anything.
            IdeRoot.register(protocol.serializers)
            
            return ProjectTemplatesModel()
        }
        
        /**
         * Nullable wrappers shared by every instance; the no-argument constructor reads them, and
         * they are set once the companion object has initialised, which happens before create can
         * run.
         */
        private val __RdProjectTemplateSessionNullableSerializer: ISerializer<RdProjectTemplateSession?> = RdProjectTemplateSession.nullable()
        private val __RdProjectTemplateSdkNullableSerializer: ISerializer<RdProjectTemplateSdk?> = RdProjectTemplateSdk.nullable()
        
        /**
         * Fixed value reported both here and by the instance-level serializationHash override;
         * nothing in this class computes it.
         */
        const val serializationHash = -6264862372646876323L
        
    }
    override val serializersOwner: ISerializersOwner get() = ProjectTemplatesModel
    override val serializationHash: Long get() = ProjectTemplatesModel.serializationHash
    
    //fields
    val session: IProperty<RdProjectTemplateSession?> get() = _session
    val refreshToolset: ISignal<Unit> get() = _refreshToolset
    val getCliPath: RdCall<RdProjectTemplateSdk?, String> get() = _getCliPath
    val expandSolutionFile: RdCall<RdExpandSolutionFileCommand, RdExpandSolutionFileResult> get() = _expandSolutionFile
    val describeProjectApi: RdCall<String, String> get() = _describeProjectApi
    //initializer
    init {
        // Only expandSolutionFile and describeProjectApi are marked async; session, refreshToolset
        // and getCliPath keep the framework default.
        _expandSolutionFile.async = true
        _describeProjectApi.async = true
    }
    
    init {
        // These names are the keys under which the children are bound; each entity appears once,
        // and an entity left out of this list would never be bound along with the extension.
        bindableChildren.add("session" to _session)
        bindableChildren.add("refreshToolset" to _refreshToolset)
        bindableChildren.add("getCliPath" to _getCliPath)
        bindableChildren.add("expandSolutionFile" to _expandSolutionFile)
        bindableChildren.add("describeProjectApi" to _describeProjectApi)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdProperty<RdProjectTemplateSession?>(null, __RdProjectTemplateSessionNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdCall<RdProjectTemplateSdk?, String>(__RdProjectTemplateSdkNullableSerializer, FrameworkMarshallers.String),
        RdCall<RdExpandSolutionFileCommand, RdExpandSolutionFileResult>(RdExpandSolutionFileCommand, RdExpandSolutionFileResult),
        RdCall<String, String>(FrameworkMarshallers.String, FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ProjectTemplatesModel (")
        printer.indent {
            // Prints each entity on its own indented line in declaration order, between the header
            // line and the closing parenthesis.
            print("session = "); _session.print(printer); println()
            print("refreshToolset = "); _refreshToolset.print(printer); println()
            print("getCliPath = "); _getCliPath.print(printer); println()
            print("expandSolutionFile = "); _expandSolutionFile.print(printer); println()
            print("describeProjectApi = "); _describeProjectApi.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ProjectTemplatesModel   {
        // Clones each child separately and passes the copies through the private constructor, so
        // both init blocks run again and the clone gets its own async flags and bindableChildren
        // entries.
        return ProjectTemplatesModel(
            _session.deepClonePolymorphic(),
            _refreshToolset.deepClonePolymorphic(),
            _getCliPath.deepClonePolymorphic(),
            _expandSolutionFile.deepClonePolymorphic(),
            _describeProjectApi.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
