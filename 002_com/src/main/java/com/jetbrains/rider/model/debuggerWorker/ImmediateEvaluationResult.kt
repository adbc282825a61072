/*
 * Holds the outcome of an immediate evaluation: whether a new synthetic variable was created, how
 * the result shows on the console, and an optional value model. Because it is bindable, it carries
 * an RdId. write emits that id before the fields, and read restores it with withId. The model goes
 * through polymorphic serializers so its concrete subtype is kept. init registers the model as a
 * bindable child, and deepClone rebuilds an instance with only the model cloned deeply.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.ValueModelBase
import com.jetbrains.rd.ide.model.ValuePresentationPart
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ImmediateEvaluationResult (
    val createdNewSyntheticVar: Boolean,
    val resultOnConsole: ValuePresentationPart,
    val model: ValueModelBase?
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ImmediateEvaluationResult> {
        override val _type: KClass<ImmediateEvaluationResult> = ImmediateEvaluationResult::class
        override val id: RdId get() = RdId(-8083650750259371145)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ImmediateEvaluationResult  {
            // The id is read first to match write, then reattached with withId so the decoded
            // instance carries the id that was written.
            val _id = RdId.read(buffer)
            val createdNewSyntheticVar = buffer.readBool()
            val resultOnConsole = ValuePresentationPart.read(ctx, buffer)
            // readPolymorphic chooses the concrete ValueModelBase subtype from the stream. A null
            // model written by write stays null.
            val model = buffer.readNullable { ctx.serializers.readPolymorphic<ValueModelBase>(ctx, buffer, ValueModelBase) }
            return ImmediateEvaluationResult(createdNewSyntheticVar, resultOnConsole, model).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ImmediateEvaluationResult)  {
            value.rdid.write(buffer)
            buffer.writeBool(value.createdNewSyntheticVar)
            ValuePresentationPart.write(ctx, buffer, value.resultOnConsole)
            // writePolymorphic records the model's concrete type, which readPolymorphic needs to
            // rebuild the same subtype.
            buffer.writeNullable(value.model) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter) {
        printer.println("ImmediateEvaluationResult (")
        printer.indent {
            print("createdNewSyntheticVar = "); createdNewSyntheticVar.print(printer); println()
            print("resultOnConsole = "); resultOnConsole.print(printer); println()
            print("model = "); model.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Only model is cloned deeply. The Boolean and resultOnConsole are passed as they are, and
     * this method does not give the clone this instance's id.
     */
    override fun deepClone(): ImmediateEvaluationResult   {
        return ImmediateEvaluationResult(
            createdNewSyntheticVar,
            resultOnConsole,
            model.deepClonePolymorphic()
        )
    }
    //initializer
    init {
        // Registers model as a bindable child under the key "model", even when model is null.
        // Instances from read and deepClone also pass through here.
        bindableChildren.add("model" to model)
    }
}
