/*
 * A wizard step that scans a folder for C and C++ files, lets the user name the project and pick
 * its sources, and then writes CMakeLists.txt into that folder. prepareDirectories must run before
 * createProject, because it sets the target folder. Any edit to the name and any change of
 * selection calls onChange.
 */
package com.jetbrains.cidr.cpp.cmake.projectWizard

import com.intellij.ide.wizard.StepAdapter
import com.intellij.openapi.Disposable
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import java.awt.BorderLayout
import java.io.File
import java.io.IOException
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * The one step of [CMakeCreateListsWizard]: a project name and the C/C++ sources found in the folder (all selected
 * at first); [createProject] writes a CMakeLists.txt that builds the selected sources into one executable.
 */
class CMakeCreateListsStepAdapter(parentDisposable: Disposable, private val onChange: () -> Unit) : StepAdapter() {
  private lateinit var dir: VirtualFile
  private val nameField = JTextField()
  private val sources = DefaultListModel<String>()
  private val sourceList = JList(sources)
  private val panel = JPanel(BorderLayout()).apply {
    add(JPanel(BorderLayout()).apply {
      add(JLabel(CLionCMakeBundle.message("cmake.create.lists.project.name")), BorderLayout.WEST)
      add(nameField, BorderLayout.CENTER)
    }, BorderLayout.NORTH)
    add(JScrollPane(sourceList), BorderLayout.CENTER)
  }

  init {
    nameField.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = onChange()
      override fun removeUpdate(e: DocumentEvent) = onChange()
      override fun changedUpdate(e: DocumentEvent) = onChange()
    })
    sourceList.addListSelectionListener { onChange() }
  }

  override fun getComponent(): JComponent = panel

  override fun getPreferredFocusedComponent(): JComponent = nameField

  /** Fills the step from [importDir]: its name as the project name and its sources, outside build and hidden folders. */
  fun prepareDirectories(importDir: VirtualFile) {
    dir = importDir
    // Characters outside the allowed set become underscores, so a folder named "my app" gives
    // "my_app", which passes validate.
    nameField.text = importDir.name.replace(Regex("[^A-Za-z0-9_.+-]"), "_")
    sources.clear()
    val root = File(importDir.path)
    // onEnter stops descent into hidden and cmake-build- folders. The root itself is always
    // entered, even if its own name starts with a dot.
    root.walkTopDown()
      .onEnter { it == root || !(it.name.startsWith(".") || it.name.startsWith("cmake-build-")) }
      .filter { it.isFile && it.extension.lowercase() in SOURCE_EXTENSIONS }
      .map { it.relativeTo(root).invariantSeparatorsPath }
      .sorted()
      .forEach { sources.addElement(it) }
    // Every file found starts selected; an empty folder leaves nothing selected.
    if (!sources.isEmpty) sourceList.setSelectionInterval(0, sources.size() - 1)
  }

  /**
   * Accepts only a non-empty name made of letters, digits and _ . + -, the same set
   * prepareDirectories keeps.
   */
  fun validate(): Boolean = nameField.text.matches(Regex("[A-Za-z0-9_.+-]+"))

  @Throws(IOException::class)
  fun createProject() {
    val name = nameField.text
    val selected = sourceList.selectedValuesList
    // The project counts as C only when every selected file is .c or a header: [main.c, util.h]
    // gives C, while [main.c, a.cu] gives CXX.
    val cxx = selected.any { File(it).extension.lowercase() !in C_EXTENSIONS }
    val text = buildString {
      append("cmake_minimum_required(VERSION $CMAKE_MINIMUM_VERSION)\n")
      append("project($name ${if (cxx) "CXX" else "C"})\n\n")
      append(if (cxx) "set(CMAKE_CXX_STANDARD 17)\n" else "set(CMAKE_C_STANDARD 11)\n")
      val compiled = selected.filter { File(it).extension.lowercase() !in HEADER_EXTENSIONS }
      // The executable block is written only when at least one selected file is not a header.
      if (compiled.isNotEmpty()) append("\nadd_executable($name\n${selected.joinToString("") { "        $it\n" }})\n")
    }
    // Any existing CMakeLists.txt in the folder is overwritten; write errors surface as
    // IOException.
    File(dir.path, "CMakeLists.txt").writeText(text)
  }

  private companion object {
    const val CMAKE_MINIMUM_VERSION = "3.20"
    val HEADER_EXTENSIONS = setOf("h", "hh", "hpp", "hxx", "inl")
    val C_EXTENSIONS = setOf("c") + HEADER_EXTENSIONS
    val SOURCE_EXTENSIONS = setOf("c", "cc", "cpp", "cxx", "c++", "cu", "m", "mm") + HEADER_EXTENSIONS
  }
}
