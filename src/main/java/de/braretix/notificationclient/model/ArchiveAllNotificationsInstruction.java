/*
 * Instruction asking for all notifications of the given types to be archived for one target and
 * one receiver. Jackson rebuilds it through the annotated constructor, which rejects input that
 * lacks any of the three properties. equals and hashCode both read the same three-field array, so
 * they stay consistent with each other.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.Arrays;
import java.util.Set;

/**
 * Archive all notifications per receiver and notification type for a given target.
 */
public final class ArchiveAllNotificationsInstruction extends Instruction {

    private static final long                  serialVersionUID = 1L;

    private final String                       _targetId;
    /**
     * Stored as given rather than copied, so later changes to the caller's set also change this
     * instruction's equality and hash code.
     */
    private final Set<NotificationType>        _notificationTypes;
    private final String                       _receiver;

    /**
     * Every property is required, so Jackson fails on input that omits one instead of passing
     * null.
     */
    @JsonCreator
    public ArchiveAllNotificationsInstruction(@JsonProperty(value = "targetId", required = true) final String targetId,
            @JsonProperty(value = "notificationTypes", required = true) final Set<NotificationType> notificationTypes,
            @JsonProperty(value = "receiver", required = true) final String receiver) {
        super();
        this._targetId = targetId;
        this._notificationTypes = notificationTypes;
        this._receiver = receiver;
    }

    public String getTargetId() {
        return this._targetId;
    }

    public String getReceiver() {
        return this._receiver;
    }

    public Set<NotificationType> getNotificationTypes() {
        return this._notificationTypes;
    }

    @Override
    public String toString() {
        // The type label is fixed text used only here; it is not a field and takes no part in
        // equality.
        return MoreObjects.toStringHelper(this) //
                .add("instructionType", "ARCHIVE_ALL_NOTIFICATIONS") //
                .add("targetId", this._targetId) //
                .add("notificationTypes", this._notificationTypes) //
                .add("receiver", this._receiver) //
                .toString();
    }

    /**
     * Feeds both equals and hashCode. The set is compared by content, so the same types in a
     * different iteration order still count as equal.
     */
    private Object[] hashObjects() {
        return new Object[] { this._targetId, this._notificationTypes, this._receiver };
    }

    @Override
    public boolean equals(final Object obj) {
        return obj == this
                || (obj instanceof final ArchiveAllNotificationsInstruction lhs
                        && Arrays.equals(hashObjects(), lhs.hashObjects()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(hashObjects());
    }
}
