/*
 * Describes an element as a map from Key to Value, plus an Identifier and a kind given as a Key.
 * get and put work on single entries, and getMap returns the whole map.
 */
package app.text.parse.buffer.model;

import java.util.HashMap;

import app.text.parse.Identifier;
import app.text.parse.buffer.Key;
import app.text.parse.buffer.Value;

public interface Element {
    Identifier getId();

    Value get(Key key);

    void put(Key key, Value value);

    void setKind(Key key);

    HashMap<Key, Value> getMap();

    void setId(Identifier id);

    Key getKind();

    boolean isEmpty();
}
