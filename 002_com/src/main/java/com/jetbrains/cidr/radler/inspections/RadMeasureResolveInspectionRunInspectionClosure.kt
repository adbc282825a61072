package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

/** Adds the file named by each line of the scope file; blank lines and missing files are skipped. */
internal class RadMeasureResolveInspectionRunInspectionClosure(
  private val targetFiles: MutableList<VirtualFile>
) : (String) -> Unit {
  override fun invoke(line: String) {
    if (line.isBlank()) return
    LocalFileSystem.getInstance().findFileByPath(line.trim())?.let { targetFiles += it }
  }
}
