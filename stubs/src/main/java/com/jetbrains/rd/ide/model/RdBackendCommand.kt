// Stand-in for the backend protocol's group id of a backend command (its own id), written like the generated structs.
package com.jetbrains.rd.ide.model

data class RdBackendCommand(val id: String) : RdCommandGroupId()
