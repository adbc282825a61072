// Stand-in for the platform's project initialization activity: run when a project opens, after its preloaded services
// and before its start-up activities. Registered as <initProjectActivity implementation="..."/>.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface InitProjectActivity {
  suspend fun run(project: Project)
}
