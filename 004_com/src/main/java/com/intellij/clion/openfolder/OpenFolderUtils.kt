/*
 * Defines the name, default location and default content of a c_cpp_properties.json file, and
 * finds an existing properties file under a project root by checking three fixed locations in
 * priority order.
 */
package com.intellij.clion.openfolder

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import org.intellij.lang.annotations.Language
import java.nio.file.Path

const val C_CPP_PROPERTIES_FILE_NAME: String = "c_cpp_properties.json"
private const val CPP_PROPERTIES_FILE_NAME: String = "CppProperties.json"
const val DEFAULT_CLION_C_CPP_PROPERTIES_LOCATION: String = ".idea/$C_CPP_PROPERTIES_FILE_NAME"


@Language("JSON") const val C_CPP_PROPERTIES_DEFAULT_CONTENT: String = """
{
    "configurations": [
        {
            "name": "CLion",
            "includePath": [
                "${"$"}{workspaceFolder}/**"
            ],
            "defines": [
            ],
            "cStandard": "c17",
            "cppStandard": "c++20"
        }
    ],
    "version": 4
}
"""

fun findAnySupportedCCPPProperties(rootPath: String): VirtualFile? {
  val possibleLocationList = listOf(
    Path.of(rootPath, DEFAULT_CLION_C_CPP_PROPERTIES_LOCATION),
    Path.of(rootPath, ".vscode", C_CPP_PROPERTIES_FILE_NAME),
    Path.of(rootPath, CPP_PROPERTIES_FILE_NAME),
  )

  // For example, with both the .idea and .vscode copies present, the .idea one wins; the result is
  // null when none of the three exist.
  return possibleLocationList.firstNotNullOfOrNull { LocalFileSystem.getInstance().findFileByNioFile(it) }
}
