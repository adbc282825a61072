/*
 * Describes one cleanup profile as a bindable reactive object that mixes fixed values with live
 * parts: two optional properties, an array of polymorphic ProfileActionModel actions, and two
 * String-to-Boolean calls. The public secondary constructor creates fresh, empty reactive members,
 * while the private constructor receives members that the companion marshaller has already read.
 * The marshaller writes the object's RdId first and then every field in one fixed order, and read
 * consumes them in that same order. The reactive members are registered as bindable children, so
 * they bind together with this object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CleanupProfileModel private constructor(
    val uid: String,
    private val _profileName: RdOptionalProperty<String>,
    val isRecentlyUsed: Boolean,
    val isReadOnly: Boolean,
    private val _isDefaultFroSilentCleanup: RdOptionalProperty<Boolean>,
    val actions: Array<ProfileActionModel>,
    val initialIdeaCounterpartProfile: String,
    private val _setNewIdeaCounterpartProfile: RdCall<String, Boolean>,
    val initialRiderCounterpartProfile: String,
    private val _setNewRiderCounterpartProfile: RdCall<String, Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<CleanupProfileModel> {
        override val _type: KClass<CleanupProfileModel> = CleanupProfileModel::class
        /**
         * A constant type id that the serializers use to recognise this model, so it must stay the
         * same on both sides of the connection.
         */
        override val id: RdId get() = RdId(-5433597207823144783)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CleanupProfileModel  {
            // The id comes first because write puts value.rdid first. It is reapplied by withId at
            // the end, so the rebuilt object keeps the identity it was sent with.
            val _id = RdId.read(buffer)
            val uid = buffer.readString()
            val _profileName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val isRecentlyUsed = buffer.readBool()
            val isReadOnly = buffer.readBool()
            val _isDefaultFroSilentCleanup = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // Each element is read polymorphically, so the type data written by writePolymorphic
            // decides which concrete ProfileActionModel class is built for it.
            val actions = buffer.readArray { ctx.serializers.readPolymorphic<ProfileActionModel>(ctx, buffer, ProfileActionModel)  }
            val initialIdeaCounterpartProfile = buffer.readString()
            val _setNewIdeaCounterpartProfile = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            val initialRiderCounterpartProfile = buffer.readString()
            val _setNewRiderCounterpartProfile = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            return CleanupProfileModel(uid, _profileName, isRecentlyUsed, isReadOnly, _isDefaultFroSilentCleanup, actions, initialIdeaCounterpartProfile, _setNewIdeaCounterpartProfile, initialRiderCounterpartProfile, _setNewRiderCounterpartProfile).withId(_id) 
        }
        
        /**
         * The order here must match read field for field. For example, swapping isRecentlyUsed and
         * isReadOnly here alone would make the other side read each flag into the wrong field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CleanupProfileModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.uid)
            RdOptionalProperty.write(ctx, buffer, value._profileName)
            buffer.writeBool(value.isRecentlyUsed)
            buffer.writeBool(value.isReadOnly)
            RdOptionalProperty.write(ctx, buffer, value._isDefaultFroSilentCleanup)
            buffer.writeArray(value.actions) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeString(value.initialIdeaCounterpartProfile)
            RdCall.write(ctx, buffer, value._setNewIdeaCounterpartProfile)
            buffer.writeString(value.initialRiderCounterpartProfile)
            RdCall.write(ctx, buffer, value._setNewRiderCounterpartProfile)
        }
        
        
    }
    //fields
    val profileName : IOptProperty<String>
        get() = _profileName
    /**
     * Exposed through the IOptProperty interface, so callers can observe and set the value. It
     * holds no value until one is set.
     */
    val isDefaultFroSilentCleanup : IOptProperty<Boolean>
        get() = _isDefaultFroSilentCleanup
    /**
     * Callers reach the call object itself, which takes a String and answers with a Boolean. The
     * marshaller sends only the call and never a result.
     */
    val setNewIdeaCounterpartProfile : RdCall<String, Boolean>
        get() = _setNewIdeaCounterpartProfile
    val setNewRiderCounterpartProfile : RdCall<String, Boolean>
        get() = _setNewRiderCounterpartProfile
    //initializer
    init {
        // Only the two optional properties get this flag. The calls and the actions array keep
        // their defaults.
        _profileName.optimizeNested = true
        _isDefaultFroSilentCleanup.optimizeNested = true
    }
    
    /**
     * Each pair names a member that RdBindableBase binds along with this object. The plain fields
     * uid, the two flags and the two initial counterpart strings are not listed, so they travel
     * only through the marshaller.
     */
    init {
        bindableChildren.add("profileName" to _profileName)
        bindableChildren.add("isDefaultFroSilentCleanup" to _isDefaultFroSilentCleanup)
        bindableChildren.add("actions" to actions)
        bindableChildren.add("setNewIdeaCounterpartProfile" to _setNewIdeaCounterpartProfile)
        bindableChildren.add("setNewRiderCounterpartProfile" to _setNewRiderCounterpartProfile)
    }
    
    //secondary constructor
    constructor(
        uid: String,
        isRecentlyUsed: Boolean,
        isReadOnly: Boolean,
        actions: Array<ProfileActionModel>,
        initialIdeaCounterpartProfile: String,
        initialRiderCounterpartProfile: String
    ) : this(
        uid,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        isRecentlyUsed,
        isReadOnly,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        actions,
        initialIdeaCounterpartProfile,
        RdCall<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        initialRiderCounterpartProfile,
        RdCall<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the reactive members through their own print methods, so the output shows their
        // current state rather than a fixed field value.
        printer.println("CleanupProfileModel (")
        printer.indent {
            print("uid = "); uid.print(printer); println()
            print("profileName = "); _profileName.print(printer); println()
            print("isRecentlyUsed = "); isRecentlyUsed.print(printer); println()
            print("isReadOnly = "); isReadOnly.print(printer); println()
            print("isDefaultFroSilentCleanup = "); _isDefaultFroSilentCleanup.print(printer); println()
            print("actions = "); actions.print(printer); println()
            print("initialIdeaCounterpartProfile = "); initialIdeaCounterpartProfile.print(printer); println()
            print("setNewIdeaCounterpartProfile = "); _setNewIdeaCounterpartProfile.print(printer); println()
            print("initialRiderCounterpartProfile = "); initialRiderCounterpartProfile.print(printer); println()
            print("setNewRiderCounterpartProfile = "); _setNewRiderCounterpartProfile.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CleanupProfileModel   {
        // Plain strings and booleans are passed along as they are. Each reactive member and the
        // actions array are cloned polymorphically, so the copy never shares a property, call or
        // action object with this instance.
        return CleanupProfileModel(
            uid,
            _profileName.deepClonePolymorphic(),
            isRecentlyUsed,
            isReadOnly,
            _isDefaultFroSilentCleanup.deepClonePolymorphic(),
            actions.deepClonePolymorphic(),
            initialIdeaCounterpartProfile,
            _setNewIdeaCounterpartProfile.deepClonePolymorphic(),
            initialRiderCounterpartProfile,
            _setNewRiderCounterpartProfile.deepClonePolymorphic()
        )
    }
}
