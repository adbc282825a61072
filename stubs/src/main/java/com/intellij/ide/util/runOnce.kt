// Stand-in for the platform's suspending runOnceForProject: the task runs once per project and id (marked in the
// project's PropertiesComponent before it runs).
package com.intellij.ide.util

import com.intellij.openapi.project.Project

suspend fun runOnceForProject(project: Project, id: String, task: suspend () -> Unit): Boolean {
  val key = "RunOnceActivity.$id"
  val properties = PropertiesComponent.getInstance(project)
  if (properties.isTrueValue(key)) return false
  properties.setValue(key, true)
  task()
  return true
}
