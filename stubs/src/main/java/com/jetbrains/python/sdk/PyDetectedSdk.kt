// Stand-in for the Python plug-in's detected interpreter: an interpreter found on disk, not yet configured.
package com.jetbrains.python.sdk

import com.intellij.openapi.projectRoots.Sdk

class PyDetectedSdk(private val home: String) : Sdk {
  override fun getName(): String = home
  override fun getSdkType(): Any = PythonSdkType.INSTANCE
  override fun getHomePath(): String = home
}
