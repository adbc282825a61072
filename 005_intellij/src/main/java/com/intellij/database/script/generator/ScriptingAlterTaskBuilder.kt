/*
 * Gathers settings for an ALTER job and turns them into a ScriptingAlterTask, with the inherited
 * model as the source and targetModel as the target.
 */
package com.intellij.database.script.generator

import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicModel

class ScriptingAlterTaskBuilder(sourceModel: BasicModel, val targetModel: BasicModel) : ScriptingTaskBuilder(model = sourceModel) {

  /**
   * Starts empty; set the deltas before calling build, or the task will carry none.
   */
  var correspondence: Collection<ElementDelta<*>> = mutableListOf()

  /**
   * Every builder value is passed in, so the task's own defaults never apply here.
   */
  override fun build(): ScriptingAlterTask {
    return ScriptingAlterTask(sourceModel = model,
                              targetModel = targetModel,
                              correspondence = correspondence,
                              currentDatabase = currentDatabase,
                              currentSchema = currentSchema,
                              version = version,
                              options = options,
                              consumer = consumer,
                              )
  }
}
