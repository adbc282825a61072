// Stand-in for the thin client's element of a file structure the backend sent: the backend's node it shows, by its id.
package com.jetbrains.rdclient.fileStructure

class ProtocolFileStructureFakePsiElement(val node: Node) {
  /** A node of the backend's file structure tree. */
  class Node(val id: Int)
}
