// Stand-in for the INI plugin's file type.
package ini4idea.file

import com.intellij.openapi.fileTypes.FileType

object IniFileType : FileType {
  override fun getName(): String = "Ini"
  override fun getDefaultExtension(): String = "ini"
}
