// Stand-in for the platform's rd glue: a lifetime nested in a project's, ended at the latest with the project.
package com.intellij.openapi.rd

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

fun Project.defineNestedLifetime(): LifetimeDefinition = lifetime.createNested()
