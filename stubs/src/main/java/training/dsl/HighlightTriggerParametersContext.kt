// Stand-in for the features trainer's options of a highlighting trigger.
package training.dsl

class HighlightTriggerParametersContext {
  var usePulsation: Boolean = false
  var clearPreviousHighlights: Boolean = true
}
