// Stand-in for the backend protocol's start of a command the backend runs (its name, project, group and whether it is
// a navigation), written like the generated structs.
package com.jetbrains.rd.ide.model

data class RdPatchCommandDescriptorStart(val name: String, val projectId: RdProjectId?, val groupId: RdCommandGroupId?, val isNavigatable: Boolean)
