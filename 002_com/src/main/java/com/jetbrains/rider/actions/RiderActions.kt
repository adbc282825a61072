/*
 * Holds string ids of actions, gathered as compile-time constants so callers can look actions up
 * or compare ids without repeating literals. Each constant's value is the registered id, which
 * does not always match the constant's name.
 */
package com.jetbrains.rider.actions

object RiderActions {
  const val NAVIGATE_TO: String = "ReSharperNavigateTo"
  const val GOTO_DECLARATION: String = "GotoDeclaration"
  const val GOTO_IMPLEMENTATION: String = "ReSharperGotoImplementation"
  const val GOTO_INHERITORS: String = "GotoImplementation"
  const val NEXT_ERROR_IN_SOLUTION: String = "ReSharperGotoNextErrorInSolution"
  const val PREV_ERROR_IN_SOLUTION: String = "ReSharperGotoPrevErrorInSolution"
  const val REANALYZE_ALL_FILES: String = "ReSharperReanalyzeAllFiles"
  /**
   * The Problems view variant is a separate id from REANALYZE_ALL_FILES, so code matching one does
   * not match the other.
   */
  const val PROBLEMS_VIEW_REANALYZE_ALL_FILES: String = "ProblemsViewReSharperReanalyzeAllFiles"
  const val REANALYZE_FILES_WITH_ERRORS: String = "ReSharperReanalyzeFilesWithErrors"
  /**
   * Likewise a separate id from REANALYZE_FILES_WITH_ERRORS.
   */
  const val PROBLEMS_VIEW_REANALYZE_FILES_WITH_ERRORS: String = "ProblemsViewReSharperReanalyzeFilesWithErrors"
  const val REFACTOR_THIS: String = "Refactorings.QuickListPopupAction"
  const val INSPECT_THIS: String = "InspectThis"
  const val GENERATE: String = "Generate"
  /**
   * The value is used exactly as spelled here; lookups must match this string, not the constant
   * name.
   */
  const val ExposingApis: String = "RdExposingApiesNavigationAction"
  const val SHOW_QUICK_DOC: String = "ModernQuickDoc"
  /**
   * The TextControl-prefixed ids are distinct strings from other editing action ids, so
   * comparisons must use these exact values.
   */
  const val TEXT_CONTROL_BACKSPACE: String = "TextControl.Backspace"
  const val TEXT_CONTROL_DELETE: String = "TextControl.Delete"
  const val TEXT_CONTROL_ENTER: String = "TextControl.Enter"
  const val TEXT_CONTROL_TAB: String = "TextControl.Tab"
  const val TEXT_CONTROL_TAB_LEFT: String = "TextControl.TabLeft"
  const val TEXT_CONTROL_LEFT: String = "TextControl.Left"
  const val TEXT_CONTROL_RIGHT: String = "TextControl.Right"
  const val TEXT_CONTROL_PASTE: String = "TextControl.Paste"
  const val TEXT_CONTROL_CUT: String = "TextControl.Cut"
  const val TEXT_CONTROL_COPY: String = "TextControl.Copy"
  const val ESCAPE: String = "Escape"
  const val BASE_ON_THIS_TYPE: String = "RiderTypeHierarchy.BaseOnThisType"
  const val GOTO_PREVIOUS_SIGNATURE: String = "ParameterInfo.GoToPreviousSignature"
  const val REFORMAT_CODE: String = "RiderReformatCode"
  const val MOVE_ELEMENT_LEFT: String = "MoveLeft"
  const val MOVE_ELEMENT_RIGHT: String = "MoveRight"
  const val GOTO_CONTAINING_DECLARATION: String = "GotoContainingDeclaration"
  /**
   * Differs from GOTO_CONTAINING_DECLARATION only in its id, "SelectContainingDeclaration".
   */
  const val GOTO_CONTAINING_DECLARATION_WITH_SELECTION: String = "SelectContainingDeclaration"
  const val BUILD_SOLUTION: String = "BuildWholeSolutionAction"
  const val BUILD_STARTUP_PROJECT: String = "BuildStartupProject"
  const val CANCEL_BUILD: String = "CancelBuildAction"
  /**
   * Caret cloning ids with the WithVirtualSpace suffix, kept separate from any id without that
   * suffix.
   */
  const val CLONE_CARET_ABOVE_VIRTUAL: String = "CloneCaretAboveWithVirtualSpace"
  const val CLONE_CARET_BELOW_VIRTUAL: String = "CloneCaretBelowWithVirtualSpace"
}
