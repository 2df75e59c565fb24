package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A line of a TextBlock: its segments side by side, in a group, closed by a terminator.
 */
public final class TextLine {
	public Vector segments = new Vector();
	public int group;
	public char terminator;
	// The width that reflow places the line in; 0 until then.
	private int width;

	public TextSegment segmentAt(int n) {
		return (TextSegment) segments.elementAt(n);
	}

	public int segmentCount() {
		return segments.size();
	}

	public int getWidth(int fontStyle) {
		int w = 0;
		for (int i = 0; i < segments.size(); i++)
			w += segmentAt(i).getWidth(fontStyle);
		return w;
	}

	public int getHeight(int fontStyle) {
		int h = 0;
		for (int i = 0; i < segments.size(); i++)
			h = Math.max(h, segmentAt(i).getHeight(fontStyle));
		return h;
	}

	public void reflow(int width) {
		this.width = width;
	}

	// The first segment's align places the line in the width of the last reflow.
	public void draw(int x, int y, Graphics g, int fontStyle, TextBlock block) {
		int room = width - getWidth(fontStyle);
		if (room > 0 && !segments.isEmpty()) {
			int align = segmentAt(0).align;
			if (align == Graphics.HCENTER)
				x += room / 2;
			else if (align == Graphics.RIGHT)
				x += room;
		}
		for (int i = 0; i < segments.size(); i++) {
			segmentAt(i).draw(g, x, y, fontStyle);
			x += segmentAt(i).getWidth(fontStyle);
		}
	}
}
