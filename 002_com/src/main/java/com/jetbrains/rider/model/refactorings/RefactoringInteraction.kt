/*
 * Holds a refactoring title and a reactive optional WizardForm that can be set or observed after
 * the interaction is created. The companion marshaller writes the object's id, the wizardForm
 * property and the title, and read consumes them in that same order. The public constructor starts
 * with an empty WizardForm property. Pretty printing and deep cloning cover both members.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RefactoringInteraction private constructor(
  private val _wizardForm : RdOptionalProperty<WizardForm>,
  val title : kotlin.String
)
 : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RefactoringInteraction> {
        override val _type: KClass<RefactoringInteraction> = RefactoringInteraction::class
        /**
         * A fixed id by which the serializer recognizes this type, so it must not change while
         * peers exchange it.
         */
        override val id: RdId get() = RdId(5359731990722609797)
        
        /**
         * The read order must mirror write; reordering one side without the other misreads the
         * stream.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringInteraction  {
            val _id = RdId.read(buffer)
            val _wizardForm = RdOptionalProperty.read(ctx, buffer, WizardForm)
            val title = buffer.readString()
            // Restoring the read id ties this instance to the matching object on the other side.
            return RefactoringInteraction(_wizardForm, title).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringInteraction)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._wizardForm)
            buffer.writeString(value.title)
        }
        
        
    }
    //fields
    val wizardForm: IOptProperty<WizardForm> get() = _wizardForm
    //initializer
    init {
        // Registering wizardForm lets it bind and unbind together with this interaction.
        bindableChildren.add("wizardForm" to _wizardForm)
    }
    //secondary constructor
    constructor(title: kotlin.String) : this(
        RdOptionalProperty<WizardForm>(WizardForm),
        title
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RefactoringInteraction (")
        printer.indent {
            print("wizardForm = "); _wizardForm.print(printer); println()
            print("title = "); title.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RefactoringInteraction   {
        // Only the property is cloned, through deepClonePolymorphic; the title string is passed as
        // it is.
        return RefactoringInteraction(
            _wizardForm.deepClonePolymorphic(),
            title
        )
    }
}
