/*
 * Pairs a path string with an InputStream opener that may throw IOException.
 */
package lib.io.stream;

import java.io.IOException;
import java.io.InputStream;

public interface Source {

    String getPath();

    InputStream open() throws IOException;
}
