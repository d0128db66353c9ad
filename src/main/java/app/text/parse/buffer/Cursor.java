/*
 * An interface with no methods, so a class can implement it without adding any members.
 */
package app.text.parse.buffer;

public interface Cursor {
}
