/*
 * Common base of the three instructions that NotificationKafkaProducer serializes and publishes.
 */
package de.braretix.notificationclient.model;

import java.io.Serializable;

public abstract class Instruction implements Serializable {

    private static final long serialVersionUID = 1L;
}
