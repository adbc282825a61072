// Stand-in for the backend protocol's IIS Express settings model (a class model), written like the generated models; no
// file reads or writes a member of it, so it carries none.
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.base.RdBindableBase

class RdIisExpressSettings : RdBindableBase() {
  override fun deepClone(): RdIisExpressSettings = RdIisExpressSettings()
}
