// Stand-in for the backend protocol's issue severity (a generated model enum; used by 002 and 016).
package com.jetbrains.rider.model

enum class IssueSeverity { DoNotShow, Hint, Suggestion, Warning, Error, Info }
