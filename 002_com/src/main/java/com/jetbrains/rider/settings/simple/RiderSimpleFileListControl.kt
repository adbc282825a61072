package com.jetbrains.rider.settings.simple

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.FileAndFolderSetOptionItem
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.DefaultListModel
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel

/**
 * The files and folders of a file-set option under its title, following the option's items; Add asks the option to
 * add a chosen file or folder, Remove to remove the selected one.
 */
internal class RiderSimpleFileListControl(lifetime: Lifetime, simpleOption: FileAndFolderSetOptionItem, project: Project?) : JPanel(BorderLayout()) {
  init {
    val model = DefaultListModel<String>()
    val list = JList(model)
    add(JLabel(simpleOption.title), BorderLayout.NORTH)
    add(list, BorderLayout.CENTER)
    val buttons = JPanel(FlowLayout(FlowLayout.LEFT))
    buttons.add(JButton("Add").apply {
      addActionListener {
        val descriptor = FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor()
        FileChooserFactory.getInstance().createFileChooser(descriptor, project, this).choose(project).forEach { simpleOption.add.fire(it.path) }
      }
    })
    buttons.add(JButton("Remove").apply { addActionListener { list.selectedValue?.let { simpleOption.remove.fire(it) } } })
    add(buttons, BorderLayout.SOUTH)
    simpleOption.items.advise(lifetime) { items -> model.clear(); items.forEach(model::addElement) }
  }
}
