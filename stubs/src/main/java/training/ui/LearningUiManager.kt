// Stand-in for the features trainer's Learn panel manager: callbacks that lesson texts link to by id, and the reset
// of the panel to the module list.
package training.ui

object LearningUiManager {
  private val callbacks = mutableListOf<() -> Unit>()

  /** Registers [callback]; a text's link runs it by the returned id. */
  fun addCallback(callback: () -> Unit): Int = synchronized(callbacks) { callbacks += callback; callbacks.size - 1 }

  fun resetModulesView() = com.intellij.idea.Host.out("[trainer] show the module list")
}
