package com.jetbrains.rider.utils

import javax.xml.stream.XMLStreamWriter

/** Short forms for writing XML with a stream writer. */
object XMLStreamHelpers {
  fun XMLStreamWriter.attribute(name: String, value: String) = writeAttribute(name, value)

  /** An element holding [value] as its text. */
  fun XMLStreamWriter.element(name: String, value: String) {
    writeStartElement(name)
    writeCharacters(value)
    writeEndElement()
  }
}
