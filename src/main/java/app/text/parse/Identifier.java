/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package app.text.parse;

public class Identifier {
}
