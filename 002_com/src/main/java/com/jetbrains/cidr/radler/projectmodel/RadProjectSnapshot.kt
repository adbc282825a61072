package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.RadSourceFileSettings
import com.jetbrains.rider.model.RadToolsetSettings

/** The C/C++ project model at one frontend version, as it is sent to the backend. */
data class RadProjectSnapshot(
    val sources: Map<VirtualFile, RadSourceFileSettings>,
    val weakSources: Map<VirtualFile, RadSourceFileSettings>,
    val fallback: RadToolsetSettings?,
    val projectName: String,
    val basePath: String,
    val sourceRoots: List<String>,
    val version: Long,
)
