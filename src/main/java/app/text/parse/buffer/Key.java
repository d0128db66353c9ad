/*
 * An enum whose only constant is DEFAULT, so every Key is that value.
 */
package app.text.parse.buffer;

public enum Key {
    DEFAULT
}
