/*
 * Handle exposing cancellation and a delay setting given in milliseconds.
 */
package app.reactive;

public interface InstallAppRepository {

    void cancel();

    void setDelay(long delayInMillis);
}
