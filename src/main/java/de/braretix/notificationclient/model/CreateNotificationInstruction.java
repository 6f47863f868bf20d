/*
 * Wraps one notification as the instruction that asks for it to be sent. Jackson builds it through
 * the constructor, which requires the notification property, and equality and hash code delegate
 * to the wrapped notification.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Send a new notification.
 */
public final class CreateNotificationInstruction extends Instruction {

    private static final long     serialVersionUID = 1L;

    private final Notification _notification;

    @JsonCreator
    public CreateNotificationInstruction(
            @JsonProperty(value = "notification", required = true) final Notification notification) {
        super();
        this._notification = notification;
    }

    public Notification getNotification() {
        return this._notification;
    }

    @Override
    public String toString() {
        // The instruction type appears only in this text form and is not stored.
        return MoreObjects.toStringHelper(this)
                .add("instructionType", "CREATE_NOTIFICATION")
                .add("notification", this._notification)
                .toString();
    }

    /**
     * A single-element array, so equals and hashCode follow Notification's own equality.
     */
    private Object[] hashObjects() {
        return new Object[] { this._notification };
    }

    @Override
    public boolean equals(final Object obj) {
        // The instanceof pattern rejects null and the other instruction classes before any field
        // is compared.
        return obj == this
                || (obj instanceof final CreateNotificationInstruction lhs
                        && Arrays.equals(hashObjects(), lhs.hashObjects()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(hashObjects());
    }
}
