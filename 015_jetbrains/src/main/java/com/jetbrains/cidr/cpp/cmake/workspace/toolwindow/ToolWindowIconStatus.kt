package com.jetbrains.cidr.cpp.cmake.workspace.toolwindow

/** What the CMake tool window icon shows about the last load. */
enum class ToolWindowIconStatus { SUCCESS, WARNING, ERROR, NON_ACTIVE }

/** When a status change applies. */
enum class CMakeToolWindowCondition { NONE, TOOLWINDOW_IS_NOT_VISIBLE, ICON_IS_NOT_ACTIVE }
