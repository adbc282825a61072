/*
 * Builds a timestamp model for an action only when the data context carries fix-typo-with-rename
 * data.
 */
package com.jetbrains.rider.spellChecker.rename

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rider.model.FixTypoWithRenameTimestampModel

class FixTypoWithRenameTimestampModelProvider: ActionTimestampModelProvider {
    override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
        // actionId is ignored. A context without this data yields null.
        val data = dataContext.getData(RiderGrammarAndSpellingDataKeys.FIX_TYPO_WITH_RENAME_DATA) ?: return null
        return FixTypoWithRenameTimestampModel(data)
    }
}
