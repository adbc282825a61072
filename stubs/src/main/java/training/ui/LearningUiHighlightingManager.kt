// Stand-in for the features trainer's UI highlighting (no UI is highlighted here: clearing is printed).
package training.ui

object LearningUiHighlightingManager {
  fun clearHighlights() = com.intellij.idea.Host.out("[trainer] clear highlights")
}
