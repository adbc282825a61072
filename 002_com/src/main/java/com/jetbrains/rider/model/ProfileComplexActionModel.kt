/*
 * Models a profile action that groups sub-actions, extending ProfileActionModel with an optional,
 * reactive enabled flag. The marshaller writes the entity id, then the inherited actionName,
 * language and group, then the property, then the sub-actions as a polymorphic array, and read
 * must follow that exact order. The private constructor takes a property that already exists,
 * which read and deepClone supply, while the public constructor creates a fresh, unset property.
 * Both the property and the sub-action array are registered as bindable children, so they bind
 * together with this action.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.*
import com.jetbrains.rd.framework.base.*
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.*
import kotlin.reflect.KClass

class ProfileComplexActionModel private constructor(
    private val _isEnabled: RdOptionalProperty<Boolean>,
    val subActions: Array<ProfileActionModel>,
    actionName: String,   
    language: PsiLanguageTypeModel,   
    group: CleanupGroupModel,   
) : ProfileActionModel(actionName, language, group)
{
    //companion
    
    companion object : IMarshaller<ProfileComplexActionModel> {
        override val _type: KClass<ProfileComplexActionModel> = ProfileComplexActionModel::class
        override val id: RdId get()  = RdId(3381422997565312121)
        
        /**
         * The cast is needed because FrameworkMarshallers.Bool is not declared as
         * ISerializer<Boolean>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileComplexActionModel  {
            val _id = RdId.read(buffer)
            val actionName_ = buffer.readString()
            val language_ = PsiLanguageTypeModel.read(ctx, buffer)
            val group_ = CleanupGroupModel.read(ctx, buffer)
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            // Each element is read polymorphically against ProfileActionModel, so an element keeps
            // its concrete subtype and can itself be a nested ProfileComplexActionModel.
            val subActions = buffer.readArray { ctx.serializers.readPolymorphic(ctx, buffer, ProfileActionModel) }
            return ProfileComplexActionModel(_isEnabled, subActions, actionName_, language_, group_).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileComplexActionModel)  {
            // The id goes first because read takes it first and reapplies it with withId.
            value.rdid.write(buffer)
            buffer.writeString(value.actionName)
            PsiLanguageTypeModel.write(ctx, buffer, value.language)
            CleanupGroupModel.write(ctx, buffer, value.group)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            buffer.writeArray(value.subActions) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //fields
    val isEnabled: IOptProperty<Boolean>  get() = _isEnabled
    //initializer
    init {
        _isEnabled.optimizeNested = true
    }
    
    init {
        // Registering these children ties the property and each sub-action to this action's
        // binding lifetime.
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("subActions" to subActions)
    }
    //secondary constructor
    constructor(
        subActions: Array<ProfileActionModel>,
        actionName_: String,
        language_: PsiLanguageTypeModel,
        group_: CleanupGroupModel,
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool as ISerializer<Boolean>),
        subActions,
        actionName_,
        language_,
        group_,
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ProfileComplexActionModel (")
        printer.indent {
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("subActions = "); subActions.print(printer); println()
            print("actionName = "); actionName.print(printer); println()
            print("language = "); language.print(printer); println()
            print("group = "); group.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ProfileComplexActionModel   {
        // Clones the property and every sub-action polymorphically, but reuses actionName,
        // language and group as they are.
        return ProfileComplexActionModel(
            _isEnabled.deepClonePolymorphic(),
            subActions.deepClonePolymorphic(),
            actionName,
            language,
            group
        )
    }
}
