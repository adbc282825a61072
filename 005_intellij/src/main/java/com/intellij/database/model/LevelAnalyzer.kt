/*
 * Declares an analyzer that takes elements one at a time or in batches and then returns a
 * Recommendation of introspection tasks, either for reading all details or for scripting one
 * category. Recommendation sorts its task list into three counts once, when it is built. The title
 * and the toString summary are both worked out from those counts.
 */
package com.intellij.database.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.introspection.ElevationIntrospectionTask
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.RegularIntrospectionTask
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.openapi.util.text.StringUtil

/**
 * Collects elements and recommends the introspection tasks needed to access their details.
 */
interface LevelAnalyzer {
  fun addElementToAnalysis(element: BasicElement)

  fun addElementsToAnalysis(elements: Iterable<BasicElement>)

  fun analyzeForAllDetailsAccessing(): Recommendation

  /**
   * The tasks list is exposed as given. hasContent is true for any non-empty list, even one whose
   * tasks add nothing to the counts.
   */
  class Recommendation(@JvmField val tasks: List<IntrospectionTask>) {
    val hasContent: Boolean
      @JvmName("hasContent")
      get() = tasks.isNotEmpty()

    private val schemaCount: Int
    private val fragmentCount: Int
    private val otherTaskCount: Int
    /**
     * Elevation tasks add their schema count. Both fragment task kinds add to a single fragment
     * count, either by names or by elements to refresh, and every other task adds one. For
     * example, an elevation task with 2 schemas plus a regular task refreshing 3 elements gives 2,
     * 3 and 0.
     */
    init {
      var s = 0
      var f = 0
      var z = 0
      for (task in tasks) {
        when (task) {
          is ElevationIntrospectionTask -> s += task.schemas.size
          is SchemaFragmentIntrospectionTask -> f += task.countOfNames
          is RegularIntrospectionTask -> f += task.elementsToRefresh.size
          else -> ++z
        }
      }
      this.schemaCount = s
      this.fragmentCount = f
      this.otherTaskCount = z
    }

    val title: String
      get() {
        var text: String
        // A specific title is used only when exactly one of the schema and fragment counts is
        // positive and there are no other tasks. The counts 2, 3, 0 fall through to the mixed
        // message, and so does an empty list.
        if (schemaCount > 0 && fragmentCount == 0 && otherTaskCount == 0) {
          text = DatabaseBundle.message("introspection.recommendation.schemasOnly", schemaCount)
        }
        else if (fragmentCount > 0 && schemaCount == 0 && otherTaskCount == 0) {
          text = DatabaseBundle.message("introspection.recommendation.fragmentsOnly", fragmentCount)
        }
        else {
          text = DatabaseBundle.message("introspection.recommendation.mix")
        }
        return text
      }

    override fun toString(): String {
      // Each count adds a pluralized clause only when it is positive and null otherwise, so a
      // count of 1 and a count of 4 produce different clause forms.
      return com.intellij.database.util.common.phraseOf(arrayOf(
        if (schemaCount > 0) StringUtil.pluralize("elevate $schemaCount schema", schemaCount) else null,
        if (fragmentCount > 0) StringUtil.pluralize("introspect $fragmentCount fragment", fragmentCount) else null,
        if (otherTaskCount > 0) StringUtil.pluralize("perform $otherTaskCount other task", otherTaskCount) else null
      ),
                                " and ", "Recommended to ", "", "Nothing recommended")
    }

    companion object {
      /**
       * This is a shared empty recommendation: hasContent is false and title returns the mixed
       * message.
       */
      @JvmField
      val nothing = Recommendation(emptyList())
    }
  }

  fun analyzeForScripting(category: ScriptCategory): Recommendation

}
