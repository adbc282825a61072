// Stand-in for the rd platform's data constant provider: what a frontend part adds to an action's data context for the
// backend (point `com.intellij.rdclient.dataConstantProvider`, our name), asked by the data context manager.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdDataConstant

interface RdDataConstantProvider {
  fun getDataConstants(dataContext: DataContext): List<RdDataConstant>

  companion object {
    val EP_NAME: ExtensionPointName<RdDataConstantProvider> = ExtensionPointName("com.intellij.rdclient.dataConstantProvider")
  }
}
