/*
 * Declares the C/C++ module type with the id CPP_MODULE. Its name and description come from
 * CPPBundle, and getInstance hands out one shared instance.
 */
package com.jetbrains.cidr.cpp

import com.intellij.openapi.module.ModuleType

/**
 * The module type of C/C++ projects.
 */
class CPPModuleType : ModuleType<Any>(MODULE_TYPE_ID) {
  override fun getName(): String = CPPBundle.message("cpp.module.type.name")

  override fun getDescription(): String = CPPBundle.message("cpp.module.type.description")

  companion object {
    const val MODULE_TYPE_ID: String = "CPP_MODULE"

    private val INSTANCE = CPPModuleType()

    @JvmStatic
    fun getInstance(): CPPModuleType = INSTANCE
  }
}
