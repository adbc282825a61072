package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.ide.model.Solution

/** The backend's inspection runs: the severities to use, runs over files, and the inspection gestures it asks for. */
class RunInspectionsModel : RdBindableBase() {
  val changeSeverities: RdCall<List<SeverityInfo>, Unit> = RdCall(SeverityInfo.list(), FrameworkMarshallers.Void)
  val runInspections: RdCall<RunInspectionsArgs, RunInspectionsSession> = RdCall(RunInspectionsArgs, RunInspectionsSession)
  val disableInspection: RdCall<String, Unit> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Void)
  val editInspectionSettings: RdCall<String, Unit> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Void)

  init {
    bindableChildren.add("changeSeverities" to changeSeverities)
    bindableChildren.add("runInspections" to runInspections)
    bindableChildren.add("disableInspection" to disableInspection)
    bindableChildren.add("editInspectionSettings" to editInspectionSettings)
  }

  override fun deepClone(): RunInspectionsModel = RunInspectionsModel()
}

/** One inspection run: each call of [next] gives the next file's issues, null when there are no more. */
class RunInspectionsSession : RdBindableBase() {
  val next: RdCall<Unit, FileIssues?> = RdCall(FrameworkMarshallers.Void, FileIssues.nullable())

  init {
    bindableChildren.add("next" to next)
  }

  override fun deepClone(): RunInspectionsSession = RunInspectionsSession()

  /** On the wire a session is its id; each side binds its copy under it. */
  companion object : ISerializer<RunInspectionsSession> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunInspectionsSession = RunInspectionsSession().withId(RdId.read(buffer))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunInspectionsSession) = value.rdid.write(buffer)
  }
}

val Solution.runInspectionsModel: RunInspectionsModel get() = getOrCreateExtension("runInspectionsModel", ::RunInspectionsModel)
