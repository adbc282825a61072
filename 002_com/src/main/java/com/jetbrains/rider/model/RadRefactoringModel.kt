package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

/**
 * The backend's file-rename refactoring: it asks the frontend for the usages it finds of files to rename, then has it
 * rename them. Both ends share this model in the process, so nothing goes through a wire.
 */
class RadRefactoringModel : RdBindableBase() {
  val collectUsages: RdCall<RadCollectUsagesInfo, List<RadTextUsageInfo>> = RdCall(InProcess(), InProcess())
  val renameUsages: RdCall<RadRenameFilesInfo, Unit> = RdCall(InProcess(), InProcess())

  init {
    bindableChildren.add("collectUsages" to collectUsages)
    bindableChildren.add("renameUsages" to renameUsages)
  }

  override fun deepClone(): RadRefactoringModel = RadRefactoringModel()

  private class InProcess<T> : ISerializer<T> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = throw UnsupportedOperationException("in-process model")
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = throw UnsupportedOperationException("in-process model")
  }
}

val Solution.radRefactoringModel: RadRefactoringModel get() = getOrCreateExtension("radRefactoringModel", ::RadRefactoringModel)
