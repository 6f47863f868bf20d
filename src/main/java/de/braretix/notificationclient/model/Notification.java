/*
 * Immutable value holding everything needed to deliver one notification. It carries receivers,
 * tenant and app ids, default and per-locale title, text, secondary text and mail fragments, plus
 * type, timestamp, optional target, payload and push flag. Instances come either from
 * NotificationBuilder or from Jackson through the package-private constructor. That constructor
 * copies every set and map into Guava immutable collections and turns absent optional collections
 * into empty ones. toBuilder goes the other way, producing a builder preloaded with all values for
 * making modified copies.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.time.Instant;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jspecify.annotations.Nullable;

/**
 * A notification.
 * 
 */
public class Notification implements Serializable {

    private static final long                   serialVersionUID = 1L;

    /**
     * The builder generates a random UUID unless one is set, so two notifications with identical
     * content but different ids are not equal.
     */
    private final UUID                          _id;
    private final UUID                          _tenantId;
    private final String                        _appId;
    private final String                        _defaultTitle;
    /**
     * Never null, because it is copied from a required constructor argument; each entry maps a
     * Locale to that language's title.
     */
    private final ImmutableMap<Locale, String>  _localizedTitle;
    private final String                        _defaultText;
    private final ImmutableMap<Locale, String>  _localizedText;
    /**
     * Optional, and stays null when absent, unlike the localized map beside it, which is never
     * null.
     */
    private final @Nullable String              _defaultSecondaryText;
    private final ImmutableMap<Locale, String>  _localizedSecondaryText;
    private final @Nullable String              _mailAuthorName;
    private final @Nullable String              _defaultMailContainerName;
    /**
     * Never null even though the JSON property is optional; the constructor turns an absent value
     * into an empty map.
     */
    private final ImmutableMap<Locale, String>  _localizedMailContainerName;
    private final @Nullable String              _defaultMailReplacementText;
    private final ImmutableMap<Locale, String>  _localizedMailReplacementText;
    /**
     * Defaults to the moment the builder was created unless set explicitly.
     */
    private final Instant                       _timestamp;
    /**
     * Null when the notification has no target, in which case the Kafka producer keys its record
     * with a random UUID.
     */
    private final @Nullable String              _targetId;
    private final @Nullable String              _payload;
    private final NotificationType              _type;
    /**
     * The constructor accepts an empty set, but the Kafka producer refuses to dispatch a
     * notification without receivers.
     */
    private final ImmutableSet<String>          _receivers;
    private final ImmutableSet<String>          _excludedReceivers;
    /**
     * Boxed so it has three states: true, false, and never set (null).
     */
    private final @Nullable Boolean             _withoutPush;

    /**
     * Package-private, so outside code creates instances through NotificationBuilder while Jackson
     * can still call it. Properties marked required must be present in the JSON. Guava's copyOf
     * throws NullPointerException on null elements, keys or values, so a receiver set containing
     * null or a map holding a null value fails here. For example, an absent
     * localizedMailContainerName becomes ImmutableMap.of().
     */
    @JsonCreator
    Notification(
                 @JsonProperty(value = "id", required = true) final UUID id,
                 @JsonProperty(value = "receivers", required = true) final Set<String> receivers,
                 @JsonProperty("excludedReceivers") final @Nullable Set<String> excludedReceivers,
                 @JsonProperty(value = "tenantId", required = true) final UUID tenantId,
                 @JsonProperty(value = "appId", required = true) final String appId,
                 @JsonProperty(value = "defaultTitle", required = true) final String defaultTitle,
                 @JsonProperty(value = "defaultText", required = true) final String defaultText,
                 @JsonProperty(value = "timestamp", required = true) final Instant timestamp,
                 @JsonProperty(value = "type", required = true) final NotificationType type,
                 @JsonProperty(value = "localizedTitle", required = true) final Map<Locale, String> localizedTitle,
                 @JsonProperty(value = "localizedText", required = true) final Map<Locale, String> localizedText,
                 @JsonProperty("defaultSecondaryText") final @Nullable String defaultSecondaryText,
                 @JsonProperty(value = "localizedSecondaryText", required = true) final Map<Locale, String> localizedSecondaryText,
                 @JsonProperty("mailAuthorName") final @Nullable String mailAuthorName,
                 @JsonProperty("defaultMailContainerName") final @Nullable String defaultMailContainerName,
                 @JsonProperty("localizedMailContainerName") final @Nullable Map<Locale, String> localizedMailContainerName,
                 @JsonProperty("defaultMailReplacementText") final @Nullable String defaultMailReplacementText,
                 @JsonProperty("localizedMailReplacementText") final @Nullable Map<Locale, String> localizedMailReplacementText,
                 @JsonProperty("targetId") final @Nullable String targetId,
                 @JsonProperty("payload") final @Nullable String payload,
                 @JsonProperty("withoutPush") final @Nullable Boolean withoutPush) {
        super();
        this._id = id;
        // The copy detaches the instance from the caller's set and keeps the source's iteration
        // order.
        this._receivers = ImmutableSet.copyOf(receivers);
        // The property is optional in JSON, so null becomes an empty set rather than being stored.
        this._excludedReceivers = excludedReceivers == null ? ImmutableSet.of() : ImmutableSet.copyOf(excludedReceivers);
        this._tenantId = tenantId;
        this._appId = appId;
        this._defaultTitle = defaultTitle;
        this._defaultText = defaultText;
        this._timestamp = timestamp;
        this._type = type;
        // The title, text and secondary-text maps are required and copied directly, so a null map
        // throws here. The two mail maps below are optional and are null-checked first.
        this._localizedTitle = ImmutableMap.copyOf(localizedTitle);
        this._localizedText = ImmutableMap.copyOf(localizedText);
        this._defaultSecondaryText = defaultSecondaryText;
        this._localizedSecondaryText = ImmutableMap.copyOf(localizedSecondaryText);
        this._mailAuthorName = mailAuthorName;
        this._defaultMailContainerName = defaultMailContainerName;
        // An absent map becomes empty, so getters for the mail maps never return null.
        this._localizedMailContainerName = localizedMailContainerName == null ? ImmutableMap.of()
                : ImmutableMap.copyOf(localizedMailContainerName);
        this._defaultMailReplacementText = defaultMailReplacementText;
        this._localizedMailReplacementText = localizedMailReplacementText == null ? ImmutableMap.of()
                : ImmutableMap.copyOf(localizedMailReplacementText);
        this._targetId = targetId;
        this._payload = payload;
        this._withoutPush = withoutPush;
    }

    public ImmutableSet<String> getReceivers() {
        return this._receivers;
    }

    public ImmutableSet<String> getExcludedReceivers() {
        return this._excludedReceivers;
    }

    public UUID getTenantId() {
        return this._tenantId;
    }

    public String getAppId() {
        return this._appId;
    }

    public String getDefaultTitle() {
        return this._defaultTitle;
    }

    public ImmutableMap<Locale, String> getLocalizedTitle() {
        return this._localizedTitle;
    }

    /**
     * Returns the default text. It must not be empty when the notification is dispatched.
     */
    public String getDefaultText() {
        return this._defaultText;
    }

    public ImmutableMap<Locale, String> getLocalizedText() {
        return this._localizedText;
    }

    /**
     * Returns an optional default secondary text.
     */
    public @Nullable String getDefaultSecondaryText() {
        return this._defaultSecondaryText;
    }

    public ImmutableMap<Locale, String> getLocalizedSecondaryText() {
        return this._localizedSecondaryText;
    }

    /**
     * Returns an optional mail author name.
     */
    public @Nullable String getMailAuthorName() {
        return this._mailAuthorName;
    }

    /**
     * Returns an optional default mail container name.
     */
    public @Nullable String getDefaultMailContainerName() {
        return this._defaultMailContainerName;
    }

    public ImmutableMap<Locale, String> getLocalizedMailContainerName() {
        return this._localizedMailContainerName;
    }

    public @Nullable String getDefaultMailReplacementText() {
        return this._defaultMailReplacementText;
    }

    public ImmutableMap<Locale, String> getLocalizedMailReplacementText() {
        return this._localizedMailReplacementText;
    }

    public Instant getTimestamp() {
        return this._timestamp;
    }

    public @Nullable String getTargetId() {
        return this._targetId;
    }

    public @Nullable String getPayload() {
        return this._payload;
    }

    public NotificationType getType() {
        return this._type;
    }

    public UUID getId() {
        return this._id;
    }

    /**
     * If <code>true</code>, no push notification is sent.
     * 
     * @return The value. May be <code>null</code> if it was never set.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public @Nullable Boolean isWithoutPush() {
        // JsonInclude NON_NULL leaves the property out of serialized JSON when null, and the
        // constructor reads its absence back as null.
        return this._withoutPush;
    }

    /**
     * Shortcut to NotificationBuilder.builder with the five mandatory values; the builder fills in
     * the id and timestamp.
     */
    public static NotificationBuilder builder(final UUID tenantId, final String appId, final String defaultTitle, final String defaultText,
            final NotificationType type) {
        return NotificationBuilder.builder(tenantId, appId, defaultTitle, defaultText, type);
    }

    public NotificationBuilder toBuilder() {
        // Copies every field, including id and timestamp, so calling build on an unchanged builder
        // yields a notification equal to this one. The builder receives this instance's immutable
        // collections, and build passes them through the constructor again.
        return NotificationBuilder.builder(this._tenantId, this._appId, this._defaultTitle, this._defaultText, this._type)
                .withId(this._id)
                .withTimestamp(this._timestamp)
                .withReceivers(this._receivers)
                .withExcludedReceivers(this._excludedReceivers)
                .withPayload(this._payload)
                .withLocalizedTitle(this._localizedTitle)
                .withLocalizedSecondaryText(this._localizedSecondaryText)
                .withDefaultSecondaryText(this._defaultSecondaryText)
                .withMailAuthorName(this._mailAuthorName)
                .withDefaultMailContainerName(this._defaultMailContainerName)
                .withLocalizedMailContainerName(this._localizedMailContainerName)
                .withDefaultMailReplacementText(this._defaultMailReplacementText)
                .withLocalizedMailReplacementText(this._localizedMailReplacementText)
                .withTargetId(this._targetId)
                .withLocalizedText(this._localizedText)
                .withWithoutPush(this._withoutPush);
    }

    @Override
    public String toString() {
        // The text form includes receivers, texts and payload in full, so logging it writes the
        // whole content of the notification.
        return MoreObjects.toStringHelper(this)
                .add("id", this._id)
                .add("tenantId", this._tenantId)
                .add("appId", this._appId)
                .add("defaultTitle", this._defaultTitle)
                .add("localizedTitle", this._localizedTitle)
                .add("defaultText", this._defaultText)
                .add("localizedText", this._localizedText)
                .add("defaultSecondaryText", this._defaultSecondaryText)
                .add("localizedSecondaryText", this._localizedSecondaryText)
                .add("mailAuthorName", this._mailAuthorName)
                .add("defaultMailContainerName", this._defaultMailContainerName)
                .add("localizedMailContainerName", this._localizedMailContainerName)
                .add("defaultMailReplacementText", this._defaultMailReplacementText)
                .add("localizedMailReplacementText", this._localizedMailReplacementText)
                .add("timestamp", this._timestamp)
                .add("targetId", this._targetId)
                .add("payload", this._payload)
                .add("type", this._type)
                .add("receivers", this._receivers)
                .add("withoutPush", this._withoutPush)
                .toString();
    }

    /**
     * Shared by equals and hashCode, so both see the same fields in the same order; a new field
     * must be added here to take part in equality. Guava's immutable maps and sets compare by
     * content, so the same localized entries inserted in a different order still compare equal.
     */
    private Object[] hashObjects() {
        return new Object[] { this._id, this._tenantId, this._appId, this._defaultTitle, this._localizedTitle, this._defaultText, this._localizedText,
                this._defaultSecondaryText, this._localizedSecondaryText, this._mailAuthorName, this._defaultMailContainerName,
                this._localizedMailContainerName, this._defaultMailReplacementText, this._localizedMailReplacementText, this._timestamp, this._targetId,
                this._payload, this._type, this._receivers, this._excludedReceivers, this._withoutPush };
    }

    @Override
    public boolean equals(final Object obj) {
        // The instanceof check returns false for null, so a null argument gives false without a
        // dereference.
        return obj == this
                || obj instanceof final Notification lhs && Arrays.equals(hashObjects(), lhs.hashObjects());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the element hashes in order and counts null entries as 0, so
        // unset optional fields still hash consistently.
        return Arrays.hashCode(hashObjects());
    }
}
