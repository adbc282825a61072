// Stand-in for the C/C++ project status widget's severity.
package com.jetbrains.cidr.project.ui.widget

enum class Status { OK, Warning, Error }
