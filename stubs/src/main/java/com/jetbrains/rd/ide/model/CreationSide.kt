// Stand-in for the IDE protocol's side that created a model (a document's or an editor's), written like the generated
// enums.
package com.jetbrains.rd.ide.model

enum class CreationSide {
  Frontend,
  Backend
}
