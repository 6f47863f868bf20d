/*
 * Declares the three operations a notification sender offers: dispatching one notification, and
 * deleting or archiving what is stored for a target id. How the operations are delivered is up to
 * the implementation.
 */
package de.braretix.notificationclient;

import de.braretix.notificationclient.model.Notification;
import de.braretix.notificationclient.model.NotificationType;

import java.util.Set;

public interface NotificationProducer {

    /**
     * Dispatches a notification to its receivers.
     */
    void dispatchNotification(Notification notification);

    /**
     * Deletes all notifications for a specific targetId.
     */
    void deleteAllNotificationsFor(String targetId);

    /**
     * Archives all notifications of the given types for a specific targetId and receiver.
     */
    void archiveAllNotificationsFor(String targetId, Set<NotificationType> notificationTypes, String receiver);
}
