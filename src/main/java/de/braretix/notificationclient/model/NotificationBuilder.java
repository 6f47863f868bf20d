/*
 * Mutable, single-use helper that collects the values for a Notification and passes them to its
 * constructor. The five mandatory values are fixed when the static builder method creates it.
 * Every other value starts as an empty collection, as null, or, for the timestamp, as the creation
 * instant, and can be replaced through chained with-methods. build assigns a random id if none was
 * set and hands everything over. The Notification constructor then copies the collections into
 * immutable form, so the builder may keep the caller's mutable sets and maps until then.
 */
package de.braretix.notificationclient.model;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.time.Instant;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jspecify.annotations.Nullable;

public final class NotificationBuilder {

    /**
     * Null until withId or build sets it. build writes the generated id back, so later builds from
     * the same builder reuse it.
     */
    private @Nullable UUID                              _id;
    private final UUID                                  _tenantId;
    private final String                                _appId;
    private final String                                _defaultTitle;
    /**
     * Not final, so the with-methods can replace the empty default.
     */
    private Map<Locale, String>                         _localizedTitle;
    private final String                                _defaultText;
    private Map<Locale, String>                         _localizedText;
    private @Nullable String                            _defaultSecondaryText;
    private Map<Locale, String>                         _localizedSecondaryText;
    private @Nullable String                            _mailAuthorName;
    private @Nullable String                            _defaultMailContainerName;
    /**
     * Starts as an empty map; the Notification constructor would also turn a null here into an
     * empty map.
     */
    private @Nullable Map<Locale, String>               _localizedMailContainerName;
    private @Nullable String                            _defaultMailReplacementText;
    private @Nullable Map<Locale, String>               _localizedMailReplacementText;
    /**
     * Taken from Instant.now() when the builder is created, not when build runs, so a builder kept
     * for a while produces an older timestamp.
     */
    private Instant                                     _timestamp;
    private @Nullable String                            _targetId;
    private @Nullable String                            _payload;
    private final NotificationType                      _type;
    /**
     * Empty by default; a notification built without withReceivers is refused by the Kafka
     * producer's check when it is dispatched.
     */
    private Set<String>                                 _receivers         = ImmutableSet.of();
    private Set<String>                                 _excludedReceivers = ImmutableSet.of();
    private @Nullable Boolean                           _withoutPush;

    private NotificationBuilder(final UUID tenantId, final String appId, final String defaultTitle, final String defaultText,
            final NotificationType type) {
        super();
        this._tenantId = tenantId;
        this._appId = appId;
        this._defaultTitle = defaultTitle;
        this._defaultText = defaultText;
        this._timestamp = Instant.now();
        this._type = type;
        this._localizedTitle = ImmutableMap.of();
        this._localizedText = ImmutableMap.of();
        this._localizedSecondaryText = ImmutableMap.of();
        this._mailAuthorName = null;
        this._defaultMailContainerName = null;
        this._localizedMailContainerName = ImmutableMap.of();
        this._defaultMailReplacementText = null;
        this._localizedMailReplacementText = ImmutableMap.of();
    }

    public NotificationBuilder withReceivers(final Set<String> receivers) {
        // Stores the caller's set by reference, so changes made before build reach the
        // notification, while the constructor's copy freezes it at build time.
        this._receivers = receivers;
        return this;
    }

    public NotificationBuilder withExcludedReceivers(final Set<String> excludedReceivers) {
        this._excludedReceivers = excludedReceivers;
        return this;
    }

    public NotificationBuilder withTimestamp(final Instant timestamp) {
        // Replaces the creation-time default; toBuilder uses it to keep the original
        // notification's time.
        this._timestamp = timestamp;
        return this;
    }

    public NotificationBuilder withLocalizedTitle(final Map<Locale, String> localizedTitle) {
        this._localizedTitle = localizedTitle;
        return this;
    }

    public NotificationBuilder withLocalizedText(final Map<Locale, String> localizedText) {
        this._localizedText = localizedText;
        return this;
    }

    public NotificationBuilder withDefaultSecondaryText(final @Nullable String defaultSecondaryText) {
        this._defaultSecondaryText = defaultSecondaryText;
        return this;
    }

    public NotificationBuilder withLocalizedSecondaryText(final Map<Locale, String> localizedSecondaryText) {
        this._localizedSecondaryText = localizedSecondaryText;
        return this;
    }

    public NotificationBuilder withMailAuthorName(final @Nullable String mailAuthorName) {
        this._mailAuthorName = mailAuthorName;
        return this;
    }

    public NotificationBuilder withDefaultMailContainerName(final @Nullable String defaultMailContainerName) {
        this._defaultMailContainerName = defaultMailContainerName;
        return this;
    }

    public NotificationBuilder withLocalizedMailContainerName(final Map<Locale, String> localizedMailContainerName) {
        this._localizedMailContainerName = localizedMailContainerName;
        return this;
    }

    public NotificationBuilder withDefaultMailReplacementText(final @Nullable String defaultMailReplacementText) {
        this._defaultMailReplacementText = defaultMailReplacementText;
        return this;
    }

    public NotificationBuilder withLocalizedMailReplacementText(final Map<Locale, String> localizedMailReplacementText) {
        this._localizedMailReplacementText = localizedMailReplacementText;
        return this;
    }

    public NotificationBuilder withTargetId(final @Nullable String targetId) {
        this._targetId = targetId;
        return this;
    }

    public NotificationBuilder withPayload(final @Nullable String payload) {
        this._payload = payload;
        return this;
    }

    public NotificationBuilder withId(final UUID id) {
        this._id = id;
        return this;
    }

    /**
     * Sets the <code>withoutPush</code> value.
     * 
     * @param withoutPush The new value
     * @return This builder
     * @see Notification#isWithoutPush()
     */
    public NotificationBuilder withWithoutPush(final @Nullable Boolean withoutPush) {
        this._withoutPush = withoutPush;
        return this;
    }

    public Notification build() {
        // The id is generated only once. For example, calling build twice without withId gives two
        // notifications with the same id and timestamp, and these compare equal.
        if (this._id == null) {
            this._id = UUID.randomUUID();
        }
        // The argument order must match the Notification constructor, which takes the receivers
        // and excluded receivers before the tenant id. Several neighbouring parameters are
        // Strings, so swapping two of them still compiles.
        return new Notification(this._id, this._receivers, this._excludedReceivers, this._tenantId, this._appId, this._defaultTitle, this._defaultText,
                this._timestamp, this._type, this._localizedTitle, this._localizedText, this._defaultSecondaryText, this._localizedSecondaryText,
                this._mailAuthorName, this._defaultMailContainerName, this._localizedMailContainerName, this._defaultMailReplacementText,
                this._localizedMailReplacementText, this._targetId, this._payload, this._withoutPush);
    }

    /**
     * The only way to obtain a builder, since the constructor is private; Notification.builder
     * delegates here.
     */
    public static NotificationBuilder builder(final UUID tenantId, final String appId, final String defaultTitle, final String defaultText,
            final NotificationType type) {
        return new NotificationBuilder(tenantId, appId, defaultTitle, defaultText, type);
    }
}
