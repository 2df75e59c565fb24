/*
 * Holds a list of TextLine rows, each with TextSegments of text or images, a group number and a
 * terminator character, and lets a ScrollList draw them as rows when its mode is 3. Text enters
 * through addSegment, either directly or through wrapText, which splits it into pieces that fit
 * the line width and closes lines as it goes, so the last row is usually an open, empty line.
 * Group numbers tie neighbouring lines together for moving the selection and extracting text.
 * imagesByKey lets an image placed earlier be swapped later. The static helpers wrap text in a
 * throwaway instance to count or draw its lines.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextBlock extends ScrollList 
{  
	/**
	 * The last element is the open line that new segments join.
	 */
	private Vector lines = new Vector();
	/**
	 * Maps a Long key to the Integer index of the line holding that image; only clear empties it.
	 */
	private Hashtable imagesByKey = new Hashtable();

	public final int lineCount()
	{
		if (lines.isEmpty())
			return 0;
		int n = lines.size();
		// The trailing open line is not counted while it is empty: after one appendText there are
		// two lines, a closed one and an empty one, so the count is 1.
		if (((TextLine)lines.lastElement()).segments.isEmpty()) --n;
		return n;
	}

	private TextLine getLine(int n)
	{
		return (TextLine)lines.elementAt(n);
	}

	public final boolean isSameGroup(int n)
	{
		int group;
		// A selection past the end, or a line with group -1, yields false, so ungrouped lines
		// never count as the same group.
		if ((group = (super.selectedIndex >= lines.size()) ? -1 : getLine
				(super.selectedIndex).group) == -1)
			return false;
		return getLine(n).group == group;
	}

	public final void visitLine(int n, TextSegment record)
	{
		TextLine line = getLine(n);
		if (line.segments.isEmpty())
			record.reset();
		else
			line.segmentAt(0).copyTo(record);
	}

	public final void clear()
	{
		lines.removeAllElements();
		imagesByKey.clear();
		super.setSelection(0);
		super.invalidate();
	}

	public final void appendText(String text, int align, int font)
	{
		addSegment(text, align, font, 0, -1, true, '\0');
		super.invalidate();
	}

	/**
	 * Each call overwrites the group of the current last line; with close set, that line gets the
	 * terminator and a new empty line with the same group is opened.
	 */
	private void addSegment(String text, int align, int font, int style, int group, boolean close, char terminator)
	{
		TextSegment segment = new TextSegment(text, align, font, style);
		TextLine line;
		if (lines.isEmpty())
			lines.addElement(new TextLine());
		line = (TextLine) lines.lastElement();
		line.segments.addElement(segment);
		line.group = group;
		if (close)
		{
			line.terminator = terminator;
			line = new TextLine();
			line.group = group;
			lines.addElement(line);
		}
	}

	public final void addText(String text)
	{
		appendText(text, super.defaultAlign, -1);
	}

	public TextBlock(String title)
	{
		super(title);
	}

	public final int getRowHeight(int n)
	{
		if (super.mode != 3)
			return super.getRowHeight(n);
		// Rows past the end of the list get a height of 1.
		if (n >= lines.size())
			return 1;
		return getLine(n).getHeight(super.fontStyle);
	}

	public final void paint(Graphics g, boolean selected, int n, int x, int y, int width, int height, int indent)
	{
		if (super.mode != 3)
		{
			super.paint(g, selected, n, x, y, width, height, indent);
			return;
		} else
		{
			getLine(n).draw(1, y, g, super.fontStyle, this);
			return;
		}
	}

	// Moves by up to half a page, stopping at the second group change.
	public final void moveSelection(int dirn, boolean repeated)
	{
		// groupChanges counts the group changes crossed. The step budget is half the visible rows.
		int groupChanges = 0;
		// With 10 visible rows the budget is 5 counted steps.
		int budget = super.visibleRows() / 2;
		switch (dirn)
		{
		case -1:
		case 1:
			TextLine line;
			int group = getCurrentGroup();
			int count = lines.size();
			// The selection is saved before it is changed, ahead of the clamp and notification at
			// the end.
			super.saveSelection();
			int steps = 0;
			while (steps < budget)
			{
				super.selectedIndex += dirn;
				if (super.selectedIndex < 0 || super.selectedIndex >= count)
					break;
				line = getLine(super.selectedIndex);
				if (group != line.group)
				{
					group = line.group;
					// Stepping back keeps the selection on the last line before the second group
					// change, or before a non-skippable line of a new group once at least one step
					// has been taken.
					if (++groupChanges == 2 || !super.isSkippable(super.selectedIndex) && steps > 0)
					{
						super.selectedIndex -= dirn;
						break;
					}
				}
				if (super.isSkippable(super.selectedIndex) && groupChanges == 0)
					continue;
				steps++;
			}

			super.clampSelection();
			super.ensureVisible();
			super.selectionChanged();
			return;

		default:
			super.moveSelection(dirn, repeated);
			break;
		}
	}

	// Collects the text of the matching lines from the n-th one on.
	public final String extractText(int n, boolean allGroups)
	{
		// matched counts the matching lines. Once it reaches n it stops counting, so that line and
		// every later match are appended. With allGroups set, all lines match whatever their group.
		int matched = 0;
		StringBuffer text = new StringBuffer();
		// With no valid selection the group is -1, so only lines with group -1 match unless
		// allGroups is set.
		int group = getCurrentGroup();
		int count = lines.size();
		for (int k = 0; k < count; k++)
		{
			TextLine line = getLine(k);
			if (!allGroups && line.group != group)
				continue;
			if (n != matched)
				matched++;
			else
			{
				int segmentCount = line.segments.size();
				for (int i = 0; i < segmentCount; i++)
				{
					if (i != 0)
						text.append(' ');
					text.append(line.segmentAt(i).text);
				}

				if (line.terminator != 0)
					if (line.terminator == '\n')
						text.append("\n");
					else
						text.append(line.terminator);
			}
		}
		if (text.length() == 0)
			return null;
		else
			return text.toString().trim();
	}

	public final int getCurrentGroup()
	{
		int n = super.selectedIndex;
		if (n >= 0 && n < lines.size())
			return getLine(n).group;
		else
			return -1;
	}

	public final void relayout(int x, int y, int width, int height, int lineWidth)
	{
		TextLine line;
		// Each line is reflowed to the new width before the superclass lays out rows, so row
		// heights reflect that width.
		for (Enumeration enumeration = lines.elements(); enumeration
				.hasMoreElements(); line.reflow(lineWidth))
			line = (TextLine) enumeration.nextElement();

		super.relayout(x, y, width, height, lineWidth);
	}

	public final TextBlock breakLine(int group)
	{
		// The current last line is closed with a newline before a new open line for the group is
		// appended; returning this allows chained calls.
		if (lines.size() != 0)
			((TextLine) lines.lastElement()).terminator = '\n';
		TextLine line = new TextLine();
		line.group = group;
		lines.addElement(line);
		return this;
	}

	public final void replaceImage(long key, Image image, boolean drop)
	{
		Long boxedKey = new Long(key);
		// Only an image already in the first segment of the registered line is swapped. With drop
		// set, the key is dropped even when nothing was swapped.
		if (imagesByKey.containsKey(boxedKey))
		{
			int index;
			TextLine line;
			// A stored index beyond the current line count is skipped without swapping.
			if ((index = ((Integer) imagesByKey.get(boxedKey))
					.intValue()) < lines.size()
					&& (line = (TextLine) lines.elementAt(index)).segmentCount() > 0)
			{
				TextSegment segment = (TextSegment) line.segments.elementAt(0);
				if (segment.image != null)
				{
					segment.image = image;
					super.invalidate();
				}
			}
			if (drop)
				imagesByKey.remove(boxedKey);
		}
	}

	public final void addImage(Image image, int group, long key)
	{
		int width;
		TextLine line;
		if (lines.isEmpty())
			lines.addElement(new TextLine());
		line = (TextLine) lines.lastElement();
		// The group is set on the current last line even when a break follows, so that line's
		// group also changes.
		line.group = group;
		if (line.segmentCount() > 0)
		{
			breakLine(group);
			line = (TextLine) lines.lastElement();
		}
		width = image.getWidth();
		// The segment width is the image width plus 1; later text joins this same line because it
		// is left open.
		line.segments.addElement(new TextSegment(image, "", width + 1, width));
		if (key != 0L)
		{
			// A key of 0 registers nothing; otherwise the key maps to the index of the line
			// holding the image.
			imagesByKey.put(new Long(key), new Integer(lines.size() - 1));
		}
	}

	public final TextBlock addImageItem(Image image, String text, int width, int imageWidth, int group)
	{
		TextLine line;
		if (lines.isEmpty())
			lines.addElement(new TextLine());
		line = (TextLine) lines.lastElement();
		line.group = group;
		// Breaks before the item if its width would push the line past the maximum.
		if (line.getWidth(super.fontStyle) + width > getMaxLineWidth())
		{
			breakLine(group);
			line = (TextLine) lines.lastElement();
		}
		line.segments.addElement(new TextSegment(image, text, width, imageWidth));
		return this;
	}

	private int getMaxLineWidth()
	{
		// Usable width is the content width minus the shared margin and 3 more pixels.
		return super.getContentWidth() - ScrollList.margin - 3;
	}

	private static String replaceAll(String target, String left, String right)
	{
		int i = left.length();
		int j;
		// Each pass searches again from the start of the updated string.
		while ((j = target.indexOf(left)) != -1)
			target = (new StringBuffer())
					.append(target.substring(0, j))
					.append(right)
					.append(target.substring(j + i, target.length()))
					.toString();

		return target;
	}

	// Breaks the text into segments that fit into lines of the given width.
	private void wrapText(String text, int align, int style, int group, int width)
	{
		int w = 0;
		// Converting CRLF before lone CR keeps a CRLF pair from becoming two newlines.
		text = replaceAll(text, "\r\n", "\n");
		text = replaceAll(text, "\r", "\n");
		Font font = super.getFont(style);
		int room;
		// room is what is left on the current line. The first piece continues after whatever the
		// last line already holds.
		if (lines.isEmpty())
			room = width;
		else
			room = width - ((TextLine) lines.lastElement()).getWidth(super.fontStyle);
		String piece = null;
		int start = 0;
		// lastSpace is the position of the last space on the current line, or -1 if there is none.
		int lastSpace = -1;
		int length = text.length();
		int pos = 0;
		while (pos < length)
		{
			char c = text.charAt(pos);
			boolean isSpace = c == ' ';
			boolean isNewline = c == '\n';
			boolean isLast = pos == length - 1;
			boolean breakAtSpace = false;
			// On the last char pos moves past it so the substring includes it. A final newline
			// stays excluded.
			if (isLast && !isNewline)
				pos++;
			if (isNewline || isLast || isSpace)
			{
				piece = text.substring(start, pos);
				w = font.stringWidth(piece);
			}
			// Ordinary characters and break candidates that overflow take this branch; a newline
			// or last piece that fits falls through to the addSegment below.
			if (!isNewline && !isLast || w > room)
			{
				if ((isNewline || isLast || isSpace) && w > room)
					if (w < width && lastSpace != -1)
						breakAtSpace = true;
					else if (width != room)
					{
						breakLine(group);
						pos = start;
						room = width;
						lastSpace = -1;
						continue;
					}
				if ((isNewline || isLast || isSpace) && w > width && !breakAtSpace)
				{
					if (lastSpace == -1)
					{
						// With no space to break at, characters are dropped from the end until the
						// piece fits, and the rest continues on the next line.
						for (; pos >= 1; pos--)
						{
							piece = text.substring(start, pos);
							if (font.stringWidth(piece) <= room)
								break;
						}

						addSegment(piece, align, -1, style, group, true, '\0');
						room = width;
						start = pos;
						lastSpace = -1;
						continue;
					}
					breakAtSpace = true;
				}
				if (breakAtSpace)
				{
					if (Settings.isSet(132))
					{
						int cut;
						for (cut = pos; cut >= 1; cut--)
						{
							piece = text.substring(start, cut);
							if ((w = font.stringWidth(piece)) <= room)
								break;
						}

						if (cut - (lastSpace + 1) > 1)
						{
							addSegment(text.substring(start, cut), align, -1, style,
									group, true, '\0');
							pos = cut;
						} else
						{
							// The space at lastSpace is excluded from the segment and kept as the
							// line's terminator.
							addSegment(text.substring(start, lastSpace), align, -1, style,
									group, true, ' ');
							pos = lastSpace + 1;
						}
					} else
					{
						addSegment(text.substring(start, lastSpace), align, -1, style, group,
								true, ' ');
						pos = lastSpace + 1;
					}
					start = pos;
					room = width;
					lastSpace = -1;
					continue;
				}
				if (isSpace)
					lastSpace = pos;
				pos++;
				continue;
			}
			// Only a newline closes the line; a final piece stays on the open line, so later text
			// can continue it.
			addSegment(piece, align, -1, style, group, isNewline, isNewline ? '\n' : ' ');
			room = width;
			pos++;
			start = pos;
			lastSpace = -1;
		}

	}

	public final TextBlock addWrappedText(String text, int align, int style, int group)
	{
		wrapText(text, align, style, group, getMaxLineWidth());
		super.invalidate();
		return this;
	}

	public static int measureHeight(String text, int width, int fontStyle, int style,
			int align)
	{
		// The result is the number of wrapped lines, not a pixel height; group -1 is used since
		// grouping is irrelevant here.
		TextBlock textBlock = new TextBlock(null);
		textBlock.setFontStyle(fontStyle);
		textBlock.wrapText(text, align, style, -1, width);
		return textBlock.lineCount();
	}

	public static void drawCentered(Graphics g, String text, int x, int y, int width, int height, int fontStyle, int style, int align)
	{
		TextBlock textBlock = new TextBlock(null);
		textBlock.setFontStyle(fontStyle);
		textBlock.wrapText(text, align, style, -1, width);
		int totalHeight = 0;
		int count = textBlock.lineCount();
		for (int n = 0; n < count; n++)
			totalHeight += textBlock.getLine(n).getHeight(fontStyle);

		// With height 100, total 60 and y 10, drawing starts at 30; text taller than the box
		// starts above y.
		int lineY = (height - totalHeight) / 2 + y;
		for (int n = 0; n < count; n++)
		{
			textBlock.getLine(n).draw(x, lineY, g, fontStyle, textBlock);
			lineY += textBlock.getLine(n).getHeight(fontStyle);
		}

	}
}
