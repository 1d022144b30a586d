/*
 * Stand-in for the phone's JSR-120 messaging API, which no registry serves: only the members the
 * game calls.
 */
package javax.wireless.messaging;

public interface Message {
}
