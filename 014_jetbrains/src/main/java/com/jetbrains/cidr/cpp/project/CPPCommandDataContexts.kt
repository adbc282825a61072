package com.jetbrains.cidr.cpp.project

import com.jetbrains.cidr.cpp.project.command.CPPCommandDataContext

/** A command data context of the pairs (data id to value); a later pair with the same id wins. */
fun createContext(vararg pairs: Pair<String, String>): CPPCommandDataContext = CPPCommandDataContext(linkedMapOf(*pairs))
