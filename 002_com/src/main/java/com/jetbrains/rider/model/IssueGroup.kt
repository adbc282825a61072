package com.jetbrains.rider.model

/** Which of the backend's issues an inspection run reports. */
enum class IssueGroup { All }
