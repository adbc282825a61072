// Stand-in for the breadcrumbs' protocol model (generated; used by 002's breadcrumbs collector): a crumbs session of a
// document (an offset and the frontend's stamp of the request; the backend answers with the crumbs there), each crumb with
// its text, tooltip, range, icon, context actions (each run by the backend) and navigation (by the backend, with the
// crumb's range selected or not).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

class CrumbActionModel private constructor(val text: String, private val _execute: RdSignal<Unit>) : RdBindableBase() {
  companion object : ISerializer<CrumbActionModel> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CrumbActionModel {
      val id = RdId.read(buffer)
      return CrumbActionModel(buffer.readString(), RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CrumbActionModel) {
      value.rdid.write(buffer)
      buffer.writeString(value.text)
      RdSignal.write(ctx, buffer, value._execute)
    }
  }

  /** Fired by the frontend: the backend runs the action. */
  val execute: ISignal<Unit> get() = _execute

  init {
    bindableChildren.add("execute" to _execute)
  }

  constructor(text: String) : this(text, RdSignal(FrameworkMarshallers.Void))

  override fun deepClone(): CrumbActionModel = CrumbActionModel(text)
}

class CrumbModel private constructor(
  val text: String,
  val tooltip: String?,
  val textRange: RdTextRange?,
  val icon: IconModel?,
  val actions: List<CrumbActionModel>,
  private val _navigate: RdCall<Boolean, Unit>
) : RdBindableBase() {
  companion object : ISerializer<CrumbModel> {
    private val stringOrNull = FrameworkMarshallers.String.nullable()
    private val rangeOrNull = RdTextRange.nullable()
    private val iconOrNull = AbstractPolymorphic(IconModel).nullable()
    private val actionList = CrumbActionModel.list()

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CrumbModel {
      val id = RdId.read(buffer)
      return CrumbModel(buffer.readString(), stringOrNull.read(ctx, buffer), rangeOrNull.read(ctx, buffer), iconOrNull.read(ctx, buffer),
                        actionList.read(ctx, buffer), RdCall.read(ctx, buffer, FrameworkMarshallers.Bool, FrameworkMarshallers.Void)).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CrumbModel) {
      value.rdid.write(buffer)
      buffer.writeString(value.text)
      stringOrNull.write(ctx, buffer, value.tooltip)
      rangeOrNull.write(ctx, buffer, value.textRange)
      iconOrNull.write(ctx, buffer, value.icon)
      actionList.write(ctx, buffer, value.actions)
      RdCall.write(ctx, buffer, value._navigate)
    }
  }

  /** Asks the backend to go to the crumb's element, with its range selected (true) or not. */
  val navigate: RdCall<Boolean, Unit> get() = _navigate

  init {
    bindableChildren.add("navigate" to _navigate)
    actions.forEachIndexed { i, action -> bindableChildren.add("actions[$i]" to action) }
  }

  constructor(text: String, tooltip: String?, textRange: RdTextRange?, icon: IconModel?, actions: List<CrumbActionModel>) :
    this(text, tooltip, textRange, icon, actions, RdCall(FrameworkMarshallers.Bool, FrameworkMarshallers.Void))

  override fun deepClone(): CrumbModel = CrumbModel(text, tooltip, textRange, icon, actions.map { it.deepClone() })
}

class CrumbSession private constructor(val offset: Int, val timestamp: Int, private val _crumbs: RdOptionalProperty<List<CrumbModel>>) : RdBindableBase() {
  companion object : ISerializer<CrumbSession> {
    private val crumbList = CrumbModel.list()

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CrumbSession {
      val id = RdId.read(buffer)
      return CrumbSession(buffer.readInt(), buffer.readInt(), RdOptionalProperty.read(ctx, buffer, crumbList)).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CrumbSession) {
      value.rdid.write(buffer)
      buffer.writeInt(value.offset)
      buffer.writeInt(value.timestamp)
      RdOptionalProperty.write(ctx, buffer, value._crumbs)
    }
  }

  /** The crumbs at the offset, once the backend has answered. */
  val crumbs: IOptProperty<List<CrumbModel>> get() = _crumbs

  init {
    bindableChildren.add("crumbs" to _crumbs)
  }

  constructor(offset: Int, timestamp: Int) : this(offset, timestamp, RdOptionalProperty(crumbList))

  override fun deepClone(): CrumbSession = CrumbSession(offset, timestamp)
}
