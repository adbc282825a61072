// Stand-in for the Meson plug-in's constants: the id of the Meson build system in the external system API.
package com.jetbrains.cidr.meson

import com.intellij.openapi.externalSystem.model.ProjectSystemId

val ID: ProjectSystemId = ProjectSystemId("MESON", "Meson")

@JvmName("mesonSystemId")
fun getID(): ProjectSystemId = ID
