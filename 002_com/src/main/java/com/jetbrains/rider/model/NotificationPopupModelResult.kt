/*
 * Lets the frontend report what the user did with a backend notification popup. Four signals are
 * bound as children of one node: three carry no payload and one carries an action index. The
 * companion serializes the node as its id followed by the four signals, in a fixed order that read
 * and write share.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal

/**
 * The frontend's answer to a notification popup the backend shows (written like the generated models; the names of
 * its signals but the link's are ours): the user's click on its link, on its command, on its dismissal and on one of
 * its additional actions (by index).
 */
class NotificationPopupModelResult private constructor(
  private val _onHyperLinkClick: RdSignal<Unit>,
  private val _onExecuteCommand: RdSignal<Unit>,
  private val _onDismissCommand: RdSignal<Unit>,
  private val _onAdditionalAction: RdSignal<Int>
) : RdBindableBase() {
  /**
   * This is an ISerializer rather than a marshaller, so it declares no type id of its own.
   */
  companion object : ISerializer<NotificationPopupModelResult> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NotificationPopupModelResult {
      val id = RdId.read(buffer)
      // Reads the signals in declaration order with the same marshallers the no-argument
      // constructor uses: Void for the three clicks and Int for the additional action. The index
      // fired on one side therefore arrives as that same Int on the other.
      return NotificationPopupModelResult(RdSignal.read(ctx, buffer, FrameworkMarshallers.Void), RdSignal.read(ctx, buffer, FrameworkMarshallers.Void),
                                          RdSignal.read(ctx, buffer, FrameworkMarshallers.Void), RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NotificationPopupModelResult) {
      value.rdid.write(buffer)
      RdSignal.write(ctx, buffer, value._onHyperLinkClick)
      RdSignal.write(ctx, buffer, value._onExecuteCommand)
      RdSignal.write(ctx, buffer, value._onDismissCommand)
      RdSignal.write(ctx, buffer, value._onAdditionalAction)
    }
  }

  /**
   * These are exposed as ISignal, so callers fire and advise them without reaching the RdSignal
   * fields.
   */
  val onHyperLinkClick: ISignal<Unit> get() = _onHyperLinkClick
  val onExecuteCommand: ISignal<Unit> get() = _onExecuteCommand
  val onDismissCommand: ISignal<Unit> get() = _onDismissCommand
  val onAdditionalAction: ISignal<Int> get() = _onAdditionalAction

  init {
    bindableChildren.add("onHyperLinkClick" to _onHyperLinkClick)
    bindableChildren.add("onExecuteCommand" to _onExecuteCommand)
    bindableChildren.add("onDismissCommand" to _onDismissCommand)
    bindableChildren.add("onAdditionalAction" to _onAdditionalAction)
  }

  constructor() : this(RdSignal(FrameworkMarshallers.Void), RdSignal(FrameworkMarshallers.Void), RdSignal(FrameworkMarshallers.Void),
                       RdSignal(FrameworkMarshallers.Int))

  /**
   * Builds fresh signals through the no-argument constructor.
   */
  override fun deepClone(): NotificationPopupModelResult = NotificationPopupModelResult()
}
