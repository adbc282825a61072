/*
 * Holds the fallback header guard pattern and the settings key that RadNewFileLangBackendHandler
 * looks up for it.
 */
@file:JvmName("RadNewFileLangBackendHandlerKt")

package com.jetbrains.cidr.radler.actions

import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rider.settings.key

const val defaultHeaderGuardStylePattern = "\${PROJECT_NAME}_\${FILE_NAME}_\${EXT}"

val keyHeaderGuardStylePattern: KeyPathComponents = key("CodeStyle/Naming/CppNamingOptions/HeaderGuardStylePattern")
