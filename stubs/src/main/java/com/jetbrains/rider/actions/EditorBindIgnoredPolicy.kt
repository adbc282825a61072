// Stand-in for the IDE's marker of an action support policy that applies whatever editor the action is bound to.
package com.jetbrains.rider.actions

interface EditorBindIgnoredPolicy
