// Stand-in for the INI plugin's file type.
package ini4idea.file

import com.intellij.openapi.fileTypes.LanguageFileType
import ini4idea.lang.IniLanguage

object IniFileType : LanguageFileType(IniLanguage) {
  override fun getName(): String = "Ini"
  override fun getDefaultExtension(): String = "ini"
}
