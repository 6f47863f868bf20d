/*
 * Value describing one mail for a receiver: a list of mail items and an additional notification
 * count. Jackson builds it through the annotated constructor, and equality and hash code cover all
 * three fields.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class NotificationMail implements Serializable {

    private static final long              serialVersionUID = 1L;
    private final String                   _receiverId;
    /**
     * The list is stored as given, so later changes by the caller show through. The count is a
     * primitive, so with default Jackson settings a missing property becomes 0 rather than
     * failing.
     */
    private final List<NotificationMailItem> _notifications;
    private final int                    _additionalNotificationCount;

    @JsonCreator
    public NotificationMail(@JsonProperty("receiverId") final String receiverId,
                            @JsonProperty("notifications") final List<NotificationMailItem> notifications,
                            @JsonProperty("additionalNotificationCount") final int additionalNotificationCount) {
        super();
        this._receiverId = receiverId;
        this._notifications = notifications;
        this._additionalNotificationCount = additionalNotificationCount;
    }

    public String getReceiverId() {
        return this._receiverId;
    }

    public List<NotificationMailItem> getNotifications() {
        return this._notifications;
    }

    public int getAdditionalNotificationCount() {
        return this._additionalNotificationCount;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("receiverId", this._receiverId)
                          .add("notifications", this._notifications)
                          .add("additionalNotificationCount", this._additionalNotificationCount)
                          .toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof final NotificationMail that)) {
            return false;
        }
        // Compares the count first, then the receiver and the list. List.equals compares items in
        // order, so the same items in a different order make two mails unequal.
        return getAdditionalNotificationCount() == that.getAdditionalNotificationCount() && Objects.equals(getReceiverId(), that.getReceiverId())
                && Objects.equals(getNotifications(), that.getNotifications());
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the count and accepts null fields, and it hashes the same three
        // values that equals compares.
        return Objects.hash(getReceiverId(), getNotifications(), getAdditionalNotificationCount());
    }
}
