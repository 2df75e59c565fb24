package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextBlock extends ScrollList 
{  
	private Vector lines = new Vector();
	private Hashtable imagesByKey = new Hashtable();

	public final int lineCount()
	{
		if (lines.isEmpty())
			return 0;
		int n = lines.size();
		// A trailing empty line is the open line that addSegment and breakLine leave for the next
		// text, so it is not counted.
		if (((TextLine)lines.lastElement()).segments.isEmpty()) --n;
		return n;
	}

	private TextLine getLine(int n)
	{
		return (TextLine)lines.elementAt(n);
	}

	public final boolean isSameGroup(int n)
	{
		int m;
		// Returns false if the selection is past the end or its line has group -1, so ungrouped
		// lines never match.
		if ((m = (super.selectedIndex >= lines.size()) ? -1 : getLine
				(super.selectedIndex).group) == -1)
			return false;
		return (getLine(n).group == m) ? true : false;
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

	private void addSegment(String text, int align, int font, int style, int group, boolean flag, char c)
	{
		TextSegment record = new TextSegment(text, align, font, style);
		TextLine line;
		if (lines.isEmpty())
			lines.addElement(new TextLine());
		line = (TextLine) lines.lastElement();
		line.segments.addElement(record);
		// The last segment added decides the line's group.
		line.group = group;
		// Closes the line with its terminator and opens a fresh line in the same group.
		if (flag)
		{
			line.terminator = c;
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
		// Rows past the stored lines get height 1.
		if (n >= lines.size())
			return 1;
		return getLine(n).getHeight(super.fontStyle);
	}

	public final void paint(Graphics graph, boolean flag, int n, int i, int j, int k, int l, int i1)
	{
		if (super.mode != 3)
		{
			super.paint(graph, flag, n, i, j, k, l, i1);
			return;
		} else
		{
			getLine(n).draw(1, j, graph, super.fontStyle, this);
			return;
		}
	}

	// Moves by up to half a page, stopping at the second group change.
	public final void moveSelection(int dirn, boolean flag)
	{
		// m counts the group changes crossed. n is the step budget, half the visible rows.
		int m = 0;
		int n = super.visibleRows() / 2;
		switch (dirn)
		{
		case -1:
		case 1:
			TextLine line;
			int j1 = getCurrentGroup();
			int k1 = lines.size();
			super.saveSelection();
			int i = 0;
			while (i < n)
			{
				super.selectedIndex += dirn;
				if (super.selectedIndex < 0 || super.selectedIndex >= k1)
					break;
				line = getLine(super.selectedIndex);
				if (j1 != line.group)
				{
					j1 = line.group;
					// Stops at the second group change, or at a non-skippable line of a new group
					// once a step is taken. It steps back onto the last accepted line.
					if (++m == 2 || !super.isSkippable(super.selectedIndex) && i > 0)
					{
						super.selectedIndex -= dirn;
						break;
					}
				}
				// Skippable lines before any group change use up no budget.
				if (super.isSkippable(super.selectedIndex) && m == 0)
					continue;
				i++;
			}

			super.clampSelection();
			super.ensureVisible();
			super.selectionChanged();
			return;

		default:
			super.moveSelection(dirn, flag);
			break;
		}
	}

	// Collects the text of the matching lines from the n-th one on.
	public final String extractText(int n, boolean flag)
	{
		// j counts the matching lines. Once it reaches n it stops counting, so that line and every
		// later match are appended. With flag set, all lines match whatever their group.
		int j = 0;
		StringBuffer stringbuffer = new StringBuffer();
		int i = getCurrentGroup();
		int l = lines.size();
		for (int k = 0; k < l; k++)
		{
			TextLine line = getLine(k);
			if (!flag && line.group != i)
				continue;
			if (n != j)
				j++;
			else
			{
				int i1 = line.segments.size();
				for (int j1 = 0; j1 < i1; j1++)
				{
					if (j1 != 0)
						stringbuffer.append(' ');
					stringbuffer.append(line.segmentAt(j1).text);
				}

				if (line.terminator != 0)
					if (line.terminator == '\n')
						stringbuffer.append("\n");
					else
						stringbuffer.append(line.terminator);
			}
		}
		// Returns null, not an empty string, when nothing was collected.
		if (stringbuffer.length() == 0)
			return null;
		else
			return stringbuffer.toString().trim();
	}

	public final int getCurrentGroup()
	{
		int n = super.selectedIndex;
		if (n >= 0 && n < lines.size())
			return getLine(n).group;
		else
			return -1;
	}

	public final void relayout(int i, int j, int k, int l, int i1)
	{
		TextLine line;
		for (Enumeration enumeration = lines.elements(); enumeration
				.hasMoreElements(); line.reflow(i1))
			line = (TextLine) enumeration.nextElement();

		super.relayout(i, j, k, l, i1);
	}

	public final TextBlock breakLine(int group)
	{
		// The last line gets a newline terminator even if it is the empty open line.
		if (lines.size() != 0)
			((TextLine) lines.lastElement()).terminator = '\n';
		TextLine line = new TextLine();
		line.group = group;
		lines.addElement(line);
		return this;
	}

	public final void replaceImage(long l, Image image, boolean flag)
	{
		Long long1 = new Long(l);
		// Only an image already in the first segment of the registered line is swapped. With flag
		// set, the key is dropped even when nothing was swapped.
		if (imagesByKey.containsKey(long1))
		{
			int j;
			TextLine line;
			if ((j = ((Integer) imagesByKey.get(long1))
					.intValue()) < lines.size()
					&& (line = (TextLine) lines.elementAt(j)).segmentCount() > 0)
			{
				TextSegment record = (TextSegment) line.segments.elementAt(0);
				if (record.image != null)
				{
					record.image = image;
					super.invalidate();
				}
			}
			if (flag)
				imagesByKey.remove(long1);
		}
	}

	public final void addImage(Image image, int i, long l)
	{
		int j;
		TextLine line;
		if (lines.isEmpty())
			lines.addElement(new TextLine());
		line = (TextLine) lines.lastElement();
		line.group = i;
		// An image starts its own line unless the last line is still empty.
		if (line.segmentCount() > 0)
		{
			breakLine(i);
			line = (TextLine) lines.lastElement();
		}
		j = image.getWidth();
		line.segments.addElement(new TextSegment(image, "", j + 1, j));
		// Key 0 leaves the image unregistered for replaceImage.
		if (l != 0L)
		{
			// Stores the line index. Lines are only appended until clear, which also empties this
			// table.
			int k = lines.size() - 1;
			imagesByKey.put(new Long(l), new Integer(k));
		}
	}

	public final TextBlock addImageItem(Image image, String text, int i, int j, int k)
	{
		TextLine line;
		if (lines.isEmpty())
			lines.addElement(new TextLine());
		line = (TextLine) lines.lastElement();
		line.group = k;
		// Breaks before the item if its width i would push the line past the maximum.
		if (line.getWidth(super.fontStyle) + i > getMaxLineWidth())
		{
			breakLine(k);
			line = (TextLine) lines.lastElement();
		}
		line.segments.addElement(new TextSegment(image, text, i, j));
		return this;
	}

	private int getMaxLineWidth()
	{
		return super.getContentWidth() - ScrollList.margin - 3;
	}

	private static String replaceAll(String target, String left, String right)
	{
		// Each pass searches again from the start, so right must not contain left.
		int i = left.length();
		int j;
		while ((j = target.indexOf(left)) != -1)
			target = (new StringBuffer())
					.append(target.substring(0, j))
					.append(right)
					.append(target.substring(j + i, target.length()))
					.toString();

		return target;
	}

	// Breaks the text into segments that fit into lines of width l.
	private void wrapText(String s, int i, int j, int k, int l)
	{
		int w = 0;
		s = replaceAll(s, "\r\n", "\n");
		s = replaceAll(s, "\r", "\n");
		Font font = super.getFont(j);
		int i1;
		// i1 is the room left on the current line. The first piece continues after whatever the
		// last line already holds.
		if (lines.isEmpty())
			i1 = l;
		else
			i1 = l - ((TextLine) lines.lastElement()).getWidth(super.fontStyle);
		String s1 = null;
		int j1 = 0;
		// l1 is the position of the last space on the current line, or -1 if there is none.
		int l1 = -1;
		int j2 = s.length();
		int k1 = 0;
		while (k1 < j2)
		{
			char c2 = s.charAt(k1);
			boolean flag = c2 == ' ';
			boolean flag1 = c2 == '\n';
			boolean flag2 = k1 == j2 - 1;
			boolean flag3 = false;
			// On the last char k1 moves past it so the substring includes it. A final newline
			// stays excluded.
			if (flag2 && !flag1)
				k1++;
			if (flag1 || flag2 || flag)
			{
				s1 = s.substring(j1, k1);
				w = font.stringWidth(s1);
			}
			if (!flag1 && !flag2 || w > i1)
			{
				// For an overflowing word: if it fits a whole line and a space was seen, break at
				// that space. If the line was partly used, open a new line and rescan the word.
				if ((flag1 || flag2 || flag) && w > i1)
					if (w < l && l1 != -1)
						flag3 = true;
					else if (l != i1)
					{
						breakLine(k);
						k1 = j1;
						i1 = l;
						l1 = -1;
						continue;
					}
				// A word wider than a whole line with no earlier space is cut at the widest prefix
				// that fits.
				if ((flag1 || flag2 || flag) && w > l && !flag3)
				{
					if (l1 == -1)
					{
						for (; k1 >= 1; k1--)
						{
							s1 = s.substring(j1, k1);
							if (font.stringWidth(s1) <= i1)
								break;
						}

						addSegment(s1, i, -1, j, k, true, '\0');
						i1 = l;
						j1 = k1;
						l1 = -1;
						continue;
					}
					flag3 = true;
				}
				if (flag3)
				{
					if (Settings.isSet(132))
					{
						int k3;
						for (k3 = k1; k3 >= 1; k3--)
						{
							s1 = s.substring(j1, k3);
							if ((w = font.stringWidth(s1)) <= i1)
								break;
						}

						// The cut is taken only if more than one char after the last space fits.
						// Otherwise the line breaks at the space.
						if (k3 - (l1 + 1) > 1)
						{
							addSegment(s.substring(j1, k3), i, -1, j,
									k, true, '\0');
							k1 = k3;
						} else
						{
							addSegment(s.substring(j1, l1), i, -1, j,
									k, true, ' ');
							k1 = l1 + 1;
						}
					} else
					{
						addSegment(s.substring(j1, l1), i, -1, j, k,
								true, ' ');
						k1 = l1 + 1;
					}
					j1 = k1;
					i1 = l;
					l1 = -1;
					continue;
				}
				if (flag)
					l1 = k1;
				k1++;
				continue;
			}
			// A piece that fits: a newline closes the line, while a space or the text's end leaves
			// it open.
			addSegment(s1, i, -1, j, k, flag1, flag1 ? '\n' : ' ');
			i1 = l;
			k1++;
			j1 = k1;
			l1 = -1;
		}

	}

	public final TextBlock addWrappedText(String text, int align, int style, int group)
	{
		wrapText(text, align, style, group, getMaxLineWidth());
		super.invalidate();
		return this;
	}

	public static int measureHeight(String text, int width, int y, int font,
			int align)
	{
		// Counts wrapped lines, not pixels, in a throwaway block.
		TextBlock textBlock = new TextBlock(null);
		textBlock.setFontStyle(y);
		textBlock.wrapText(text, align, font, -1, width);
		return textBlock.lineCount();
	}

	public static void drawCentered(Graphics g, String s, int x, int y, int width, int height, int s2, int i1, int j1)
	{
		TextBlock textblock = new TextBlock(null);
		textblock.setFontStyle(s2);
		textblock.wrapText(s, j1, i1, -1, width);
		int k1 = 0;
		int l1 = textblock.lineCount();
		for (int i2 = 0; i2 < l1; i2++)
			k1 += textblock.getLine(i2).getHeight(s2);

		// Example: height 100 and lines totalling 40 put the first line at y + 30.
		int j2 = (height - k1) / 2 + y;
		for (int k2 = 0; k2 < l1; k2++)
		{
			textblock.getLine(k2).draw(x, j2, g, s2, textblock);
			j2 += textblock.getLine(k2).getHeight(s2);
		}

	}
}
