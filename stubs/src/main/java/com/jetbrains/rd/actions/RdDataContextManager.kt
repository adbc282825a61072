// Stand-in for the rd platform's data context manager: an action's data context as the protocol model the backend
// reads (the file and the caret's offset of its editor, when it has them, and the registered providers' data constants).
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.RdDataContextModel

object RdDataContextManager {
  fun createDataContextModel(dataContext: DataContext): RdDataContextModel {
    val editor = CommonDataKeys.EDITOR.getData(dataContext)
    val file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext) ?: editor?.virtualFile
    return RdDataContextModel(file?.path, editor?.caretModel?.offset,
                              RdDataConstantProvider.EP_NAME.extensionList.flatMap { it.getDataConstants(dataContext) })
  }
}
