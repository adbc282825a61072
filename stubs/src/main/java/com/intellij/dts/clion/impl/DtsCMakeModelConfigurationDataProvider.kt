// Stand-in for the devicetree plug-in's extension that picks the CMake configuration whose devicetree it shows. The
// CMake model type belongs to the C/C++ plug-ins above this module, so the stand-in returns it as Any.
package com.intellij.dts.clion.impl

import com.intellij.openapi.project.Project

interface DtsCMakeModelConfigurationDataProvider {
  fun getCMakeModelConfigurationData(project: Project): Any?
}
