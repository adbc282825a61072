// Stand-in for the backend protocol's version of an editor's selection: how many selections each side has sent, written
// like the generated structs.
package com.jetbrains.rd.ide.model

data class SelectionVersion(val frontendVersion: Int, val backendVersion: Int)
