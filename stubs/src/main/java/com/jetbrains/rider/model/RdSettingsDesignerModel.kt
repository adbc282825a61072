// Stand-in for the backend protocol's model of the settings designer, a member of the project-model tasks (a bindable
// model), written like the generated models; no file uses a member of it, so it has none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.string.PrettyPrinter

class RdSettingsDesignerModel : RdBindableBase() {
    override fun print(printer: PrettyPrinter) {
        printer.print("RdSettingsDesignerModel ()")
    }

    override fun deepClone(): RdSettingsDesignerModel = RdSettingsDesignerModel()
}
