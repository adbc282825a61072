package com.jetbrains.cidr.radler.util

import com.intellij.openapi.fileTypes.FileType

/** Whether [fileType] is that of HLSL shaders (`*.hlsl`), which the backend does not serve as C/C++. */
internal fun isHlslFileType(fileType: FileType): Boolean = fileType.defaultExtension.equals("hlsl", ignoreCase = true)
