/*
 * Predicate that decides whether a given path string is accepted.
 */
package lib.io.stream;

public interface Filter {

    boolean accepts(String path);
}
