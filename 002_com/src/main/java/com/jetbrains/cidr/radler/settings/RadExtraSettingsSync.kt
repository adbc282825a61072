/*
 * Bridges C++ editor settings between the IDE and the backend settings model.
 * getOverriddenSettings first runs the code style migration when a project is given, then returns
 * twelve backend key paths, each paired with a function that supplies the value for that key.
 * getSettingsChangeTopics names the smart keys options topic as the one change topic.
 * syncAndSubscribe copies six current IDE values into the settings model.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.radler.settings.migration.RadMigrateCodeStyleAction
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.settings.ExtraSettingsSync
import com.jetbrains.rider.settings.key

class RadExtraSettingsSync : ExtraSettingsSync {
  override fun getOverriddenSettings(project: Project?): Iterable<Pair<KeyPathComponents, () -> PredefinedValue?>> {
    if (project != null) {
      // The migration runs on every call that has a project; with a null project only the list
      // below is built.
      RadMigrateCodeStyleAction.migrateCodeStyleFromCidrToRad(project)
    }
    // One CodeInsightSettings instance is fetched here and handed to the first four suppliers; the
    // other eight are built without arguments.
    val settings = CodeInsightSettings.getInstance()
    // Each second element is a function rather than a value, so a value is produced when the
    // caller invokes it, not when the list is built.
    return listOf(
      key("CodeEditing/TypingAssist/SmartParenthEnabled") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure(settings),
      key("CodeEditing/TypingAssist/SurroundTypingEnabled") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure2(settings),
      key("CodeEditing/TypingAssist/BraceInsertType") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure3(settings),
      key("CodeEditing/TypingAssist/SmartBackspace") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure4(settings),
      key("CodeEditing/Intellisense/CodeCompletion/ReplaceKeywordsWithTemplates") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure5(),
      key("CppCodeCompletion/ShowImportItemsInBasicCompletion") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure6(),
      key("CppCodeCompletion/ShowExtensionMethods") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure7(),
      key("CppCodeCompletion/InsertIncludeAfterCompletionOfMemberOfIncompleteClass") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure8(),
      key("CppCodeCompletion/ImportCompletionItemBehavior") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure9(),
      key("Environment/GutterMargin/ContextActionsIndication") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure10(),
      key("CppNavigation/AllowNavigationFromDefinitionToDeclaration") to RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure11(),
      key("Housekeeping/RiderComment/ShouldMoveCaretToNextLineOnLineCommentAction") to RadExtraSettingsSyncEntry12(),
    )
  }

  override fun getSettingsChangeTopics(): Iterable<Topic<EditorOptionsListener>> {
    return listOf(EditorOptionsListener.SMART_KEYS_CONFIGURABLE_TOPIC)
  }

  override fun syncAndSubscribe(lifetime: Lifetime, settingsModel: SettingsModel) {
    // Five values come from CodeInsightSettings and camel humps comes from
    // EditorSettingsExternalizable; each one is read once, when this method is called, and set on
    // the model.
    val settings = CodeInsightSettings.getInstance()
    settingsModel.insertPairBracket.set(settings.AUTOINSERT_PAIR_BRACKET)
    settingsModel.insertPairQuote.set(settings.AUTOINSERT_PAIR_QUOTE)
    settingsModel.surroundSelectionOnTyping.set(settings.SURROUND_SELECTION_ON_QUOTE_TYPED)
    settingsModel.reformatBlockOnClosingBrace.set(settings.REFORMAT_BLOCK_ON_RBRACE)
    settingsModel.useCamelHumps.set(EditorSettingsExternalizable.getInstance().isCamelWords)
    settingsModel.insertPairBraceOnEnter.set(settings.INSERT_BRACE_ON_ENTER)
  }
}
