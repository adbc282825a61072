package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Processor
import com.jetbrains.rider.cpp.fileType.CppFileType

/** Collects the files of the analysis scope whose type is one of [acceptableFiles]. */
internal class RadMeasureResolveInspectionRunInspectionCollectorClosure(
  private val acceptableFiles: Set<CppFileType>
) : Processor<VirtualFile> {
  val results = LinkedHashSet<VirtualFile>()

  override fun process(file: VirtualFile): Boolean {
    if (file.fileType in acceptableFiles) results += file
    return true
  }
}
