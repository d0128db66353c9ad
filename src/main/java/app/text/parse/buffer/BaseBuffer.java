/*
 * Abstract base that makes each subclass define its own equality, hashing and token list.
 */
package app.text.parse.buffer;

import app.text.parse.TokenList;

public abstract class BaseBuffer implements Cursor, Snapshot
{
	@Override
	public abstract boolean equals(Object left);

	@Override
	public abstract int hashCode();

	public abstract TokenList getTokens();
}
