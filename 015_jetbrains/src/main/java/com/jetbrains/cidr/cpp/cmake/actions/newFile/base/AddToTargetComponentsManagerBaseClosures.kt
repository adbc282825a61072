package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.psi.PsiElement
import com.intellij.ui.CheckBoxList
import java.awt.BorderLayout
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import javax.swing.DefaultListModel
import javax.swing.JPanel

/** The target list: each target with where it is declared as grey text. */
internal class AddToTargetComponentsManagerBaseCreateTargetListComponentListClosure<T : NewFileTarget<out PsiElement>>(
  private val model: DefaultListModel<T>
) : CheckBoxList<T>() {
  override fun getSecondaryText(index: Int): String? = getItemAt(index)?.additionalInfo
}

/** The "add target" link opens the new-target panel. */
internal class AddToTargetComponentsManagerBaseCreateAddTargetLinkComponentResultClosure(
  private val manager: AddToTargetComponentsManagerBase<*, *>
) : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    manager.addTarget.set(true)
  }
}

/** The panel that holds the new-target field once a default build script is known. */
internal class AddToTargetComponentsManagerBaseCreateAddTargetComponentResultClosure(
  private val manager: AddToTargetComponentsManagerBase<*, *>
) : JPanel(BorderLayout())

/** Focusing any field of the new-target panel makes the target it describes the focused one. */
internal class NewTargetFieldBaseFocusListenerClosure(private val update: () -> Unit) : FocusAdapter() {
  override fun focusGained(e: FocusEvent) {
    update()
  }
}
