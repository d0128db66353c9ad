package app.text.parse.buffer;

import java.util.ArrayList;

/**
 * Tokens alternate text and number segments; consecutive appends of one kind merge, so 2 then 3
 * gives one 5.0.
 */
public class TokenBuilder
{
	public Float number;
	public String text;
	public ArrayList<Object> tokens = new ArrayList<Object>();

	public TokenBuilder(String initialText)
	{
		appendText(initialText);
	}

	public TokenBuilder()
	{

	}

	public final void replaceLast(Object changed)
	{
		// Requires a non-empty list; called only while a segment is open.
		this.tokens.set(this.tokens.size() - 1, changed);
	}

	public void appendText(String added)
	{
		if (added.length() > 0)
		{

			// add the text to the last text segment in the queue
			if (this.text != null)
			{
				this.text += added;
				replaceLast(this.text);
			}
			else
			{
				// no text yet, intialize text queue
				this.text = added;
				this.tokens.add(added);
			}

			// we end any number segment when text starts
			number = null;
		}
	}

	public void appendNumber(float added)
	{
		// Adding zero is a no-op and leaves any text segment open.
		if (added != 0)
		{

			// add to the number
			if (number != null)
			{
				number = new Float(number + added);
				if (number == 0)
				{
					// a zero sum drops the number segment entirely
					this.tokens.remove(this.tokens.size() - 1);
					number = null;
					// the text segment before it is the last one again and takes further text
					text = this.tokens.isEmpty() ? null : (String) this.tokens.get(this.tokens.size() - 1);
					return;
				}
				else
				{
					replaceLast(number);
				}
			}
			else
			{
				// no number yet, init the numbers queue.
				number = new Float(added);
				this.tokens.add(number);
			}
			text = null; // a number ends the current text segment
		}

	}

	public ArrayList<Object> getTokens()
	{
		return this.tokens;
	}
}
