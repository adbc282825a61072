package com.jetbrains.rider.editorActions

/** The side of its neighbours that an inserted text sticks to, if any. */
enum class TextModificationSide { LeftSide, RightSide, NotSpecified }
