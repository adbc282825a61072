// Stand-in for the TextMate plug-in's marker of file types highlighted by a TextMate grammar.
package org.jetbrains.plugins.textmate

interface TextMateBackedFileType
