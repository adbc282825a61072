// Stand-in for the backend protocol's new name and group of the command the backend runs, written like the generated
// structs.
package com.jetbrains.rd.ide.model

data class RdPatchCommandDescriptorUpdate(val name: String, val groupId: RdCommandGroupId?)
