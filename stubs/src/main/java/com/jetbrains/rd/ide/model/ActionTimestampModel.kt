// Stand-in for the IDE's rd model base of action timestamps: the state an action sends with its update so the backend
// matches it to the right snapshot; each kind of timestamp is a printable subclass.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.string.IPrintable

abstract class ActionTimestampModel : IPrintable
