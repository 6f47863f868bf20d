/**
 * Makes every type in this package non-null by default, so only members marked Nullable may hold
 * null.
 */
@NullMarked
package de.braretix.notificationclient;

import org.jspecify.annotations.NullMarked;
