// Stand-in for the rd platform's project identity helpers: a project's protocol id and its early project directory.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

/** The user-data key of the project directory, published before the solution is created. */
val rdEarlyProjectDir: Key<String> = Key.create("rdEarlyProjectDir")

/** The project's protocol id: its location hash. */
fun Project.getOrCreateRdProjectId(): String = locationHash

/** The project's protocol id, as the project's frontend documents carry it. */
fun Project.getRdProjectId(): String = getOrCreateRdProjectId()

/** The open project whose protocol id this is; null when none is open. */
fun String.toProjectOrNull(): Project? =
  com.intellij.openapi.project.ProjectManager.getInstance().openProjects.firstOrNull { it.getRdProjectId() == this }

/** The open project whose protocol id the model carries; null when none is open. */
fun com.jetbrains.rd.ide.model.RdProjectId.toProjectOrNull(): Project? = value.toProjectOrNull()

/** The same, as the protocol's models name it. */
fun com.jetbrains.rd.ide.model.RdProjectId.toProject(): Project? = toProjectOrNull()
