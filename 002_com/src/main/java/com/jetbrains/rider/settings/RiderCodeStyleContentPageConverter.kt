package com.jetbrains.rider.settings

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.OptionsPageContentBase
import javax.swing.JComponent

/**
 * Makes the view of a code style page whose content is none of the kinds the code style panel shows itself. No other
 * content kind is in the tree, so none has a view: null.
 */
object RiderCodeStyleContentPageConverter {
    fun createComponent(content: OptionsPageContentBase, lifetime: Lifetime): JComponent? = null
}
