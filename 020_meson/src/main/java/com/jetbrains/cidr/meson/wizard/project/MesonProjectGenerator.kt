package com.jetbrains.cidr.meson.wizard.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.DirectoryProjectGenerator
import com.jetbrains.cidr.meson.bundle.MesonBundle

/** The language of a new Meson project; the command is its name in the template names and in meson.build. */
enum class MesonProjectGeneratorLanguage(val command: String) { C("c"), CPP("cpp") }

/** What a new Meson project builds; the command is its name in the template names. */
enum class MesonProjectGeneratorType(val command: String) { EXECUTABLE("executable"), LIBRARY("library") }

/** The new-project generator of a Meson project: its language, what it builds and the language standards. */
class MesonProjectGenerator : DirectoryProjectGenerator<Any?> {
  private val propertyGraph = PropertyGraph()
  val languageProperty: GraphProperty<MesonProjectGeneratorLanguage?> = propertyGraph.property(MesonProjectGeneratorLanguage.CPP)
  val typeProperty: GraphProperty<MesonProjectGeneratorType?> = propertyGraph.property(MesonProjectGeneratorType.EXECUTABLE)
  val cStandardProperty: GraphProperty<String?> = propertyGraph.property("c11")
  val cppStandardProperty: GraphProperty<String?> = propertyGraph.property("c++17")

  override fun getName(): String = MesonBundle.message("template.meson.project")

  override fun generateProject(project: Project, baseDir: VirtualFile, settings: Any?, module: Module?) {
    MesonProjectGeneratorProjectCreator.generateProject(project, this, baseDir)
  }
}
