// Stand-in for the backend protocol's description of a project a guest joins over a shared session (none here).
package com.jetbrains.rd.ide.model

class RdCodeWithMeProject : RdSolutionDescription()
