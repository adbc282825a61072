// Stand-in for the rd UI library's data constant provider of backend-described controls: the data id under which an
// action's context holds the data constants of the backend-described control it is invoked in.
package com.jetbrains.rd.ui.bindable

object BeControlsConstantProvider {
  @JvmStatic
  fun getDataId(): String = "BeControlsConstant"
}
