// Stand-in for the platform's CheckboxDescriptor: an editor option shown as a check box, read and written through its
// getter and setter; Row.checkBox(descriptor) puts it in a UI DSL row, bound to them.
package com.intellij.application.options.editor

import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindSelected

class CheckboxDescriptor(val name: String, val getter: () -> Boolean, val setter: (Boolean) -> Unit)

fun Row.checkBox(descriptor: CheckboxDescriptor): Cell<JBCheckBox> =
  checkBox(descriptor.name).bindSelected(descriptor.getter, descriptor.setter)
