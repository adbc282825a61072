/*
 * Keeps extra code completion options as application-wide persistent state stored in
 * editor.codeinsight.xml. One class is both the serialized bean and the component: getState hands
 * the platform the live instance, and loadState copies loaded values onto it. Callers read the
 * current values through getInstance, and each property keeps its declared default until the XML
 * supplies one.
 */
package com.jetbrains.rider.completion

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.enum
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.OptionTag

@State(name = "RiderCodeCompletionExtraSettings", storages = [Storage("editor.codeinsight.xml")], reportStatistic = true)
class RiderCodeCompletionExtraSettings : BaseState(), PersistentStateComponent<RiderCodeCompletionExtraSettings> {
    companion object {
        /**
         * Fetched from the application service container, so all callers share a single instance
         * rather than one per project.
         */
        fun getInstance(): RiderCodeCompletionExtraSettings = application.service<RiderCodeCompletionExtraSettings>()
    }

    @get:OptionTag("parenthesesInsertType")
    var parenthesesInsertType by enum(ParenthesesInsertType.Both)

    @get:OptionTag("importItemsInBasicCompletion")
    var importItemsInBasicCompletion by property(true)

    @get:OptionTag("alwaysCompleteWithEnter")
    var alwaysCompleteWithEnter by property(true)

    @get:OptionTag("allowToCompleteWithWhitespace")
    var allowToCompleteWithWhitespace by property(true)

    @get:OptionTag("filterByEditorBrowsable")
    var filterByEditorBrowsable by enum(EditorBrowsableProcessingType.All)

    @get:OptionTag("showSignatures")
    var showSignatures by property(false)

    /**
     * Returns the live instance itself, so the serializer writes whatever values are current at
     * save time.
     */
    override fun getState(): RiderCodeCompletionExtraSettings = this

    override fun loadState(state: RiderCodeCompletionExtraSettings) {
        // Copies properties into this existing instance rather than replacing it, so any reference
        // already obtained via getInstance sees the loaded values.
        XmlSerializerUtil.copyBean(state, this)
    }
}
