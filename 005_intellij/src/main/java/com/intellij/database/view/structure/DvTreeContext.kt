/*
 * Bundles the project, the view options and a model registry fetched once at construction.
 */
package com.intellij.database.view.structure

import com.intellij.database.BasicModelRegistry
import com.intellij.openapi.project.Project

class DvTreeContext(@JvmField val project: Project,
                    @JvmField val vo: DvViewOptions) {
  @JvmField
  val modelRegistry = BasicModelRegistry.instance()
}
