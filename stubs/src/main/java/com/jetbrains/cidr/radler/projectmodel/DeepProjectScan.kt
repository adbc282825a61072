// Stand-in for the product's deep project scan switch (used by 002 and 016): the registry key radler.deep.project.scan,
// off when it is not set.
@file:JvmName("DeepProjectScanKt")
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.util.registry.Registry

fun isDeepProjectScanEnabled(): Boolean = Registry.`is`("radler.deep.project.scan", false)
