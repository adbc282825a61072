/*
 * Copies typing-assistant values from a SettingsModel into the IDE's global editor settings.
 * syncAndSubscribe advises each model property for the given lifetime, and each handler writes the
 * incoming value into the CodeInsightSettings or EditorSettingsExternalizable singleton. The two
 * enum-valued properties are first translated through exhaustive when mappings. This class adds no
 * change topics and no overridden settings, so here data moves one way, from the model into the
 * IDE.
 */
package com.jetbrains.rider.settings

import com.intellij.application.options.editor.EditorOptionsListener
import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.openapi.editor.ex.EditorSettingsExternalizable
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rd.ide.model.ReformatOnPasteKind
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.ide.model.SmartBackspaceKind
import com.jetbrains.rd.util.lifetime.Lifetime

class RiderTypingAssistantSettingsSyncronizer : ExtraSettingsSync {
    companion object{
        /**
         * Each call creates and registers a fresh instance, and nothing here guards against
         * repeated calls.
         */
        fun register(){
            ExtraSettingsSync.Companion.EP_NAME.getPoint().registerExtension(RiderTypingAssistantSettingsSyncronizer())
        }
    }

    /**
     * Handlers stay active only while lifetime is alive; once it ends, model changes stop reaching
     * the IDE, but values already written remain. Each handler calls getInstance anew rather than
     * holding a cached settings object.
     */
    override fun syncAndSubscribe(lifetime: Lifetime, settingsModel: SettingsModel) {
        settingsModel.insertPairBracket.advise(lifetime){ value ->
            CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET = value
        }
        settingsModel.insertPairQuote.advise(lifetime){ value ->
            CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE = value
        }
        settingsModel.surroundSelectionOnTyping.advise(lifetime){ value ->
            CodeInsightSettings.getInstance().SURROUND_SELECTION_ON_QUOTE_TYPED = value
        }
        settingsModel.reformatBlockOnClosingBrace.advise(lifetime){ value ->
            CodeInsightSettings.getInstance().REFORMAT_BLOCK_ON_RBRACE = value
        }
        settingsModel.useCamelHumps.advise(lifetime){ value ->
            EditorSettingsExternalizable.getInstance().camelWords = value
        }
        settingsModel.insertPairBraceOnEnter.advise(lifetime){ value ->
            CodeInsightSettings.getInstance().INSERT_BRACE_ON_ENTER = value
        }
        settingsModel.reformatOnPaste.advise(lifetime){ value ->
            val reformatOnPasteCode = when (value){
                ReformatOnPasteKind.NONE -> CodeInsightSettings.NO_REFORMAT
                ReformatOnPasteKind.REFORMAT_BLOCK -> CodeInsightSettings.REFORMAT_BLOCK
                ReformatOnPasteKind.INDENT_BLOCK -> CodeInsightSettings.INDENT_BLOCK
                ReformatOnPasteKind.INDENT_EACH_LINE -> CodeInsightSettings.INDENT_EACH_LINE
            }
            CodeInsightSettings.getInstance().REFORMAT_ON_PASTE = reformatOnPasteCode
        }
        settingsModel.smartBackspace.advise(lifetime){ value ->
            val backspaceMode= when(value){
                SmartBackspaceKind.OFF -> SmartBackspaceMode.OFF
                SmartBackspaceKind.AUTOINDENT -> SmartBackspaceMode.AUTOINDENT
                SmartBackspaceKind.INDENT -> SmartBackspaceMode.INDENT
            }
            // Unlike the other handlers, this one applies the mode through a setter instead of
            // assigning a field.
            CodeInsightSettings.getInstance().setBackspaceMode(backspaceMode)
        }
        settingsModel.smartIndent.advise(lifetime){ value ->
            CodeInsightSettings.getInstance().SMART_INDENT_ON_ENTER = value
        }
    }

    /**
     * An empty list means no editor-option topic is offered to trigger a re-sync.
     */
    override fun getSettingsChangeTopics(): Iterable<Topic<EditorOptionsListener>> {
        return emptyList()
    }


    /**
     * The project argument is ignored, and no key path gets a predefined value.
     */
    override fun getOverriddenSettings(project: Project?): Iterable<Pair<KeyPathComponents, () -> PredefinedValue>> {
        return emptyList()
    }
}
