package com.jetbrains.rider.breadcrumbs

import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.ui.components.breadcrumbs.Crumb

/** Crumbs of a document that come before the backend's (point `com.intellij.rider.customFileBreadcrumbExtensions`, our name). */
interface CustomFileBreadcrumbExtensions {
  fun createCustomCrumbs(project: Project, document: Document): List<Crumb>

  companion object {
    val EP_NAME = ExtensionPointName<CustomFileBreadcrumbExtensions>("com.intellij.rider.customFileBreadcrumbExtensions")
  }
}
