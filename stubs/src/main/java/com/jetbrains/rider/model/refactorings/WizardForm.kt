// Stand-in for the backend protocol's model of a refactoring wizard's form (generated; used by 002's refactoring
// interaction and wizard dialog): the page shown, the task running, whether there is a page to go back to, and the
// signals of the user's steps.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rider.model.RdCancelableProgress
import kotlin.reflect.KClass

class WizardForm private constructor(
  private val _page: RdOptionalProperty<AbstractPage>,
  private val _executeTask: RdOptionalProperty<RdCancelableProgress>,
  private val _hasBack: RdOptionalProperty<Boolean>,
  private val _activated: RdSignal<Unit>,
  private val _continueClicked: RdSignal<Unit>,
  private val _backClicked: RdSignal<Unit>,
  private val _formClosed: RdSignal<Unit>
) : RdBindableBase() {
  companion object : IMarshaller<WizardForm> {
    override val _type: KClass<WizardForm> = WizardForm::class
    override val id: RdId get() = RdId(17966184124594498L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WizardForm {
      val _id = RdId.read(buffer)
      val _page = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(AbstractPage))
      val _executeTask = RdOptionalProperty.read(ctx, buffer, RdCancelableProgress)
      val _hasBack = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val _activated = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      val _continueClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      val _backClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      val _formClosed = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      return WizardForm(_page, _executeTask, _hasBack, _activated, _continueClicked, _backClicked, _formClosed).withId(_id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WizardForm) {
      value.rdid.write(buffer)
      RdOptionalProperty.write(ctx, buffer, value._page)
      RdOptionalProperty.write(ctx, buffer, value._executeTask)
      RdOptionalProperty.write(ctx, buffer, value._hasBack)
      RdSignal.write(ctx, buffer, value._activated)
      RdSignal.write(ctx, buffer, value._continueClicked)
      RdSignal.write(ctx, buffer, value._backClicked)
      RdSignal.write(ctx, buffer, value._formClosed)
    }
  }

  val page: IOptProperty<AbstractPage> get() = _page
  val executeTask: IOptProperty<RdCancelableProgress> get() = _executeTask
  val hasBack: IOptProperty<Boolean> get() = _hasBack
  val activated: ISignal<Unit> get() = _activated
  val continueClicked: ISignal<Unit> get() = _continueClicked
  val backClicked: ISignal<Unit> get() = _backClicked
  val formClosed: ISignal<Unit> get() = _formClosed

  init {
    bindableChildren.add("page" to _page)
    bindableChildren.add("executeTask" to _executeTask)
    bindableChildren.add("hasBack" to _hasBack)
    bindableChildren.add("activated" to _activated)
    bindableChildren.add("continueClicked" to _continueClicked)
    bindableChildren.add("backClicked" to _backClicked)
    bindableChildren.add("formClosed" to _formClosed)
  }

  constructor() : this(
    RdOptionalProperty<AbstractPage>(AbstractPolymorphic(AbstractPage)),
    RdOptionalProperty<RdCancelableProgress>(RdCancelableProgress),
    RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
    RdSignal<Unit>(FrameworkMarshallers.Void),
    RdSignal<Unit>(FrameworkMarshallers.Void),
    RdSignal<Unit>(FrameworkMarshallers.Void),
    RdSignal<Unit>(FrameworkMarshallers.Void)
  )

  override fun print(printer: PrettyPrinter) {
    printer.println("WizardForm (")
    printer.indent {
      print("page = "); _page.print(printer); println()
      print("executeTask = "); _executeTask.print(printer); println()
      print("hasBack = "); _hasBack.print(printer); println()
      print("activated = "); _activated.print(printer); println()
      print("continueClicked = "); _continueClicked.print(printer); println()
      print("backClicked = "); _backClicked.print(printer); println()
      print("formClosed = "); _formClosed.print(printer); println()
    }
    printer.print(")")
  }

  override fun deepClone(): WizardForm =
    WizardForm(_page.deepClonePolymorphic(), _executeTask.deepClonePolymorphic(), _hasBack.deepClonePolymorphic(),
               _activated.deepClonePolymorphic(), _continueClicked.deepClonePolymorphic(), _backClicked.deepClonePolymorphic(),
               _formClosed.deepClonePolymorphic())
}
