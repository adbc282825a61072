package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.actionSystem.DataContext

/**
 * The data a compiler command line is read with (compiler paths, names and kinds, the project folder, the toolchain
 * name), by data id.
 */
class CPPCommandDataContext(private val data: Map<String, String>) : DataContext {
  override fun getData(dataId: String): String? = data[dataId]
}
