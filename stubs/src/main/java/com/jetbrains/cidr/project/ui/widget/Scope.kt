// Stand-in for the C/C++ project status widget's scope of a status (the project or one file).
package com.jetbrains.cidr.project.ui.widget

enum class Scope { Project, File }
