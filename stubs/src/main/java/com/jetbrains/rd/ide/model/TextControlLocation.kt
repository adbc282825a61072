// Stand-in for the backend protocol's place of a text control (an editor's tab), written like the generated enums.
package com.jetbrains.rd.ide.model

enum class TextControlLocation {
  EditorTab
}
