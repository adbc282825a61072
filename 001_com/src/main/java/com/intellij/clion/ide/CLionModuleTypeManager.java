/*
 * Supplies a C/C++ module type as the platform's default module type.
 */
package com.intellij.clion.ide;

import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.impl.ModuleTypeManagerImpl;
import com.jetbrains.cidr.cpp.CPPModuleType;

import org.jetbrains.annotations.NotNull;

final class CLionModuleTypeManager extends ModuleTypeManagerImpl {
    @Override
    public @NotNull ModuleType<?> getDefaultModuleType() {
        // A new instance is built on every call.
        return new CPPModuleType();
    }
}
