// Stand-in for the platform's provider of what a project indexes: the files of its content.
package com.intellij.util.indexing

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile

class IndexingIteratorsProvider private constructor(private val project: Project) {
  fun shouldBeIndexed(file: VirtualFile): Boolean = ProjectFileIndex.getInstance(project).isInContent(file)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): IndexingIteratorsProvider = IndexingIteratorsProvider(project)
  }
}
