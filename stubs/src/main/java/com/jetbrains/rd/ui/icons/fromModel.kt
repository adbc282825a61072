// Stand-in for the rd UI layer's icon of an icon model the protocol sent. No subtype of IconModel has a marshaller on
// this side (IconModel cannot read one), so no model names an icon that can be shown here.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun IconModel.fromModel(): Icon? = null

@JvmName("fromModelOf")
fun fromModel(model: IconModel): Icon? = model.fromModel()
