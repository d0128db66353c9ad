/*
 * Holds a buffer element: an identifier, a kind defaulting to Key.DEFAULT, an item list and a
 * key-to-value map.
 */
package app.text.parse.buffer;

import java.util.ArrayList;
import java.util.HashMap;
import app.text.parse.Identifier;
import app.text.parse.buffer.model.Element;

public class Buffer implements Element {
	public Identifier id = new Identifier();
	public ArrayList<Item> items = null;
	public Key kind = Key.DEFAULT;
	/**
	 * Stays null until the first put creates it, so before then get returns null and getMap
	 * returns null.
	 */
	public HashMap<Key, Value> map = null;
	@Override
	public Identifier getId() {
		return id;
	}
	@Override
	public Value get(Key key) {
		if(map!=null) {
			return map.get(key);
		} else 
			return null;
	}
	@Override
	public void put(Key key, Value value) {
		if(map==null) map = new HashMap<Key, Value>();
		map.put(key, value);
	}
	@Override
	public void setKind(Key key) {
		this.kind = key;
	}
	@Override
	public HashMap<Key, Value> getMap() {
		return this.map;
	}
	@Override
	public void setId(Identifier id) {
		this.id = id;
	}
	@Override
	public Key getKind() {
		return this.kind ;
	}
	/**
	 * Reports false whatever the items or map hold.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	
}
