package com.jetbrains.cidr

/**
 * The test project a fixture opens: its path under the test data, the folder copied for it (the project's own when
 * null) and whether it is opened after the copy.
 */
data class CidrTestProjectDescription @JvmOverloads constructor(
  val relativeProjectPath: String,
  val relativeFolderToCopy: String? = null,
  val openProject: Boolean = true,
)
