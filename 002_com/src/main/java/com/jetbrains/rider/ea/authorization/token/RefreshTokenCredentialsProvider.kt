package com.jetbrains.rider.ea.authorization.token

import com.jetbrains.rider.ea.DotNetReporterEndpoints
import com.jetbrains.rider.ea.authorization.CredentialsState
import com.jetbrains.rider.ea.authorization.ICredentialsProvider
import javax.xml.stream.XMLStreamWriter

/** Reports sent with the account signed in at the hub: its refresh token. */
class RefreshTokenCredentialsProvider : ICredentialsProvider<RefreshTokenCredentialsProvider.RefreshToken> {
  class RefreshToken(val token: String) : CredentialsState() {
    override fun writeToXml(xml: XMLStreamWriter) {
      xml.writeStartElement("Credentials")
      xml.writeAttribute("xsi:type", "RefreshTokenCredentials")
      xml.writeStartElement("RefreshToken")
      xml.writeCharacters(token)
      xml.writeEndElement()
      xml.writeEndElement()
    }
  }

  /** The hub's sign-in is a service that does not run here: signing in fails. */
  override suspend fun login(): RefreshToken = throw IllegalStateException("Signing in at ${DotNetReporterEndpoints.hubUrl} is not available")
}
