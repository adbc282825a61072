package com.jetbrains.cidr.radler.ui

import com.intellij.openapi.util.IconLoader

/**
 * Function object behind the patcher's lazy install: registers one RadIconPatcher with the icon loader.
 */
internal object RadIconPatcherCompanionMyInstallPatcherClosure2 : () -> Unit {

    override fun invoke() {
        IconLoader.installPathPatcher(RadIconPatcher())
    }
}
