/*
 * Callback given an InstallAppRepository handle, then values of T, errors, or completion.
 */
package app.reactive;

public interface FlagCallback<T> {

    void setRepository(InstallAppRepository appRepository);

    void onNext(T t);

    void onError(Throwable throwable);

    void onComplete();
}
