// Stand-in for the features trainer's balloon settings of a task text (where a hint balloon is shown).
package training.dsl

import com.intellij.openapi.ui.popup.Balloon

data class LearningBalloonConfig(val side: Balloon.Position, val width: Int, val duplicateMessage: Boolean = false,
                                 val cornerToPointerDistance: Int = -1)
