// Stand-in for the INI plugin's language.
package ini4idea.lang

import com.intellij.lang.Language

object IniLanguage : Language("Ini")
