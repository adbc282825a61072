/*
 * Picks the generator registered for a DBMS, taken from a model's or a task's dbms, and makeScript
 * forwards the task to it.
 */
package com.intellij.database.script.generator

import com.intellij.database.DbmsExtension
import com.intellij.database.model.basic.BasicModel
import com.intellij.openapi.project.Project

object ScriptGenerators : DbmsExtension<ScriptGenerator>("com.intellij.database.scriptGenerator") {
  fun byModel(t: BasicModel): ScriptGenerator = forDbms(t.dbms)

  fun makeScript(project: Project, task: ScriptingTask): ScriptingResult = forDbms(task.dbms).makeScript(project, task)
}
