// Stand-in for the platform's special path: what it is (its name), where it is, and whether it is a file or a folder.
package com.intellij.diagnostic.specialPaths

data class SpecialPathEntry(val name: String, val path: String, val kind: Kind) {
  enum class Kind { File, Folder }
}
