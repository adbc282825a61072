/*
 * A bindable model for backend hot reload. It holds a flag fixed at construction, an optional
 * reactive status and a call that starts a session and may answer null. The marshaller writes the
 * rd id, the flag, the status and then the call, and read takes them back in that order. Both init
 * blocks run for every instance, whichever constructor is used. They tune the members and register
 * them as bindable children, so binding the model also binds them. The public constructor creates
 * fresh members, while deepClone copies the existing ones.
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
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Backend Hot Reload manager model
 */
class BackendHotReloadManagerModel private constructor(
    val encDiagnosticsEnabled: Boolean,
    private val _status: RdOptionalProperty<Status>,
    private val _startHotReloadSession: RdCall<Unit, BackendHotReloadSessionModel?>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<BackendHotReloadManagerModel> {
        override val _type: KClass<BackendHotReloadManagerModel> = BackendHotReloadManagerModel::class
        override val id: RdId get() = RdId(-5708402619614845343)

        /**
         * This nullable serializer is shared by read and the secondary constructor. Sharing it
         * lets the session call return null on both the sending and the receiving side.
         */
        private val __BackendHotReloadSessionModelNullableSerializer = BackendHotReloadSessionModel.nullable()

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendHotReloadManagerModel  {
            // The id is read first because write emits value.rdid before any field.
            val _id = RdId.read(buffer)
            val encDiagnosticsEnabled = buffer.readBool()
            val _status = RdOptionalProperty.read(ctx, buffer, Status.marshaller)
            val _startHotReloadSession = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __BackendHotReloadSessionModelNullableSerializer)
            // withId attaches the id taken from the buffer, so the rebuilt model keeps the
            // identity that the writer sent.
            return BackendHotReloadManagerModel(encDiagnosticsEnabled, _status, _startHotReloadSession).withId(_id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendHotReloadManagerModel)  {
            value.rdid.write(buffer)
            buffer.writeBool(value.encDiagnosticsEnabled)
            RdOptionalProperty.write(ctx, buffer, value._status)
            RdCall.write(ctx, buffer, value._startHotReloadSession)
        }

    }
    //fields
    val status : IOptProperty<Status> get() = _status
    val startHotReloadSession : RdCall<Unit, BackendHotReloadSessionModel?> get() = _startHotReloadSession
    //initializer
    init {
        // optimizeNested is turned on for the status property only; the call member does not get
        // it.
        _status.optimizeNested = true
    }

    init {
        _status.async = true
        _startHotReloadSession.async = true
        // These names become the keys of the bindable children. Binding this model binds the
        // status property and the call under these keys.
        bindableChildren.add("status" to _status)
        bindableChildren.add("startHotReloadSession" to _startHotReloadSession)
    }

    //secondary constructor
    constructor(
        encDiagnosticsEnabled: Boolean
    ) : this(
        encDiagnosticsEnabled,
        RdOptionalProperty(Status.marshaller),
        RdCall<Unit, BackendHotReloadSessionModel?>(FrameworkMarshallers.Void, __BackendHotReloadSessionModelNullableSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BackendHotReloadManagerModel (")
        printer.indent {
            print("encDiagnosticsEnabled = "); encDiagnosticsEnabled.print(printer); println()
            // This prints the private property itself rather than the public view, so the output
            // reflects the underlying RdOptionalProperty.
            print("status = "); _status.print(printer); println()
            print("startHotReloadSession = "); _startHotReloadSession.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BackendHotReloadManagerModel   {
        // The clone copies the flag and polymorphic copies of both members. It does not call
        // withId, so the copy does not carry this model's rd id.
        return BackendHotReloadManagerModel(
            encDiagnosticsEnabled,
            _status.deepClonePolymorphic(),
            _startHotReloadSession.deepClonePolymorphic()
        )
    }
}
