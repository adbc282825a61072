// Stand-in for the platform's NotificationListener: told when the user follows a link in a notification's text.
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);
}
