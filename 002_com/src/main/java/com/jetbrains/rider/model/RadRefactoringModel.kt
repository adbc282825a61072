package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

/**
 * The backend's file-rename refactoring: it asks the frontend for the usages it finds of files to rename, then has it
 * rename them.
 */
class RadRefactoringModel : RdBindableBase() {
  val collectUsages: RdCall<RadCollectUsagesInfo, List<RadTextUsageInfo>> = RdCall(RadCollectUsagesInfo, RadTextUsageInfo.list())
  val renameUsages: RdCall<RadRenameFilesInfo, Unit> = RdCall(RadRenameFilesInfo, FrameworkMarshallers.Void)

  init {
    bindableChildren.add("collectUsages" to collectUsages)
    bindableChildren.add("renameUsages" to renameUsages)
  }

  override fun deepClone(): RadRefactoringModel = RadRefactoringModel()
}

val Solution.radRefactoringModel: RadRefactoringModel get() = getOrCreateExtension("radRefactoringModel", ::RadRefactoringModel)
