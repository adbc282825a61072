// Stand-in for the rd platform's BackendException: an error the backend logged, as the frontend receives it: its text
// (summary lines, a blank line, then the details).
package com.jetbrains.rd.platform.diagnostics

class BackendException(val exceptionText: String) : Exception(exceptionText.lineSequence().first())
