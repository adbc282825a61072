/*
 * Builds a feedback-form block with a bold heading and one labelled star-rating row per feature,
 * then reports the chosen ratings as plain text and as JSON. Features must be added through
 * chained feature() calls before addToPanel builds the rows. Each row's onApply copies the
 * component's rating into its shared Feature record, which both collectors later read, so until
 * apply runs every rating reads 0. A rating of 0 blocks apply with an error, and validation reruns
 * whenever the component fires a "rating" property change.
 */
package com.jetbrains.cidr.radler.feedback

import com.intellij.clion.langSwitcher.feedback.RadFeedbackBundle
import com.intellij.openapi.observable.util.addPropertyChangeListener
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.feedback.dialog.components.RatingComponent
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.JsonDataProvider
import com.intellij.platform.feedback.dialog.uiBlocks.TextDescriptionProvider
import com.intellij.ui.components.Label
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.util.ui.JBFont

import java.awt.Font

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

class RadRatingGroupBlock(
  private val myLabel: String,
) : FeedbackBlock, TextDescriptionProvider, JsonDataProvider {

  /**
   * Insertion order sets the order of the rows, the text lines and the JSON puts.
   */
  private val myFeatures = mutableListOf<Feature>()

  /**
   * Returns the same block so several features can be chained in one expression.
   */
  fun feature(@NlsContexts.Label label: String, jsonLabel: String): RadRatingGroupBlock {
    myFeatures.add(Feature(label, jsonLabel))
    return this
  }

  override fun addToPanel(panel: Panel) {
    panel.row{
      cell(Label(myLabel).apply {
        font = JBFont.create(font.deriveFont(Font.BOLD), false)
      })
    }.bottomGap(BottomGap.SMALL)
    // With three features, indices 0 and 1 get a small bottom gap and index 2 gets a medium one to
    // set the group apart from what follows.
    myFeatures.forEachIndexed { index, feature ->
      val last = index == myFeatures.size - 1

      panel.row(feature.label) {
        label("").gap(RightGap.COLUMNS)
        rating().apply {
          onApply {
            // Runs only when the dialog applies, so the stored rating is the value shown at that
            // moment.
            feature.rating = component.myRating
          }
        }
          .errorOnApply(RadFeedbackBundle.message("dialog.feedback.rating.required")){ it.myRating == 0 }
          // re-validate whenever the rating changes
          .validationRequestor(DialogValidationRequestor.WithParameter<RatingComponent> { component ->
            DialogValidationRequestor { parentDisposable, validate ->
              component.addPropertyChangeListener("rating", parentDisposable) {
                val newValue = it.newValue as Int
                validate()
              }
            }
          })
          .align(AlignX.LEFT)
      }
        .layout(RowLayout.LABEL_ALIGNED)
        .bottomGap(if (last) BottomGap.MEDIUM else BottomGap.SMALL)
    }
  }

  override fun collectBlockTextDescription(stringBuilder: StringBuilder) {
    stringBuilder.append(myLabel).append("\n")
    myFeatures.forEach {
      // A feature labelled Speed and rated 4 gives the line "Speed: 4".
      stringBuilder.append(it.label + ": " + it.rating)
        .append("\n")
    }
    // The blank line ends the group in the combined description.
    stringBuilder.append("\n")
  }

  override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
    for (feature in myFeatures) {
      // The rating goes in as a JSON number under the feature's machine key, not its display
      // label.
      jsonObjectBuilder.put(feature.jsonLabel, feature.rating)
    }
  }


  /**
   * rating starts at 0, meaning unrated, and is overwritten by the row's onApply.
   */
  private data class Feature(@NlsContexts.Label val label: String, val jsonLabel: String, var rating: Int = 0)
}
