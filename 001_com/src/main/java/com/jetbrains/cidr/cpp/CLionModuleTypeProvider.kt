/*
 * Supplies the CidrModuleTypeProvider contract with the module type from
 * CPPModuleType.getInstance().
 */
package com.jetbrains.cidr.cpp

import com.intellij.openapi.module.ModuleType
import com.jetbrains.cidr.project.CidrModuleTypeProvider

class CLionModuleTypeProvider : CidrModuleTypeProvider {
    override fun getModuleType(): ModuleType<*>? = CPPModuleType.getInstance()
}
