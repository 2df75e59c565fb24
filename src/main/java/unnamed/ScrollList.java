/*
 * Draws a window of rows from topIndex on white, with the selected row and the rows isSameGroup
 * reports filled dark blue and drawn in white. Subclasses supply the row count, each row's content
 * through visitLine into a reused record segment, and the grouping. UP and DOWN move one row, LEFT
 * and RIGHT a screenful, skipping empty rows. invalidate makes the next paint call relayout, which
 * clamps the selection and scrolls it into view.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A scrolling screen of rows with one selected. In text mode (3) the subclass draws the rows;
 * in any other mode each row is drawn as a one-line list row from what visitLine gives.
 */
public abstract class ScrollList extends Canvas {
	public static int margin = 2;

	public int selectedIndex;
	public int defaultAlign = Graphics.LEFT;
	public int mode;
	public int fontStyle = Font.SIZE_MEDIUM;

	private int topIndex, savedIndex;
	private boolean valid;
	/**
	 * One scratch segment filled by visitLine for both painting and isSkippable, so its content
	 * holds only until the next visitLine call.
	 */
	private TextSegment record = new TextSegment("", 0, -1, 0);

	public ScrollList(String title) {
		super.setTitle(title);
	}

	public abstract int lineCount();

	public abstract void visitLine(int n, TextSegment record);

	public abstract boolean isSameGroup(int n);

	public void setSelection(int n) {
		selectedIndex = n;
		clampSelection();
		ensureVisible();
	}

	public void invalidate() {
		valid = false;
		super.repaint();
	}

	public int getRowHeight(int n) {
		return getFont(Font.STYLE_PLAIN).getHeight();
	}

	public void paint(Graphics g, boolean selected, int n, int x, int y, int width, int height, int indent) {
		visitLine(n, record);
		record.draw(g, x + indent, y, fontStyle);
	}

	// Moves by delta rows, on past rows with nothing to select.
	public void moveSelection(int delta, boolean repeated) {
		saveSelection();
		selectedIndex += delta;
		// A row with no image and no text is passed over in the direction of travel; running off
		// either end is undone by clampSelection. Example: at row 0 with row 1 empty, DOWN lands
		// on row 2.
		while (selectedIndex >= 0 && selectedIndex < lineCount() && isSkippable(selectedIndex))
			selectedIndex += (delta < 0) ? -1 : 1;
		clampSelection();
		ensureVisible();
		selectionChanged();
	}

	public int visibleRows() {
		// At least 1, so the page keys never move by zero rows on a screen shorter than one row.
		return Math.max(1, super.getHeight() / getFont(Font.STYLE_PLAIN).getHeight());
	}

	public void saveSelection() {
		savedIndex = selectedIndex;
	}

	public boolean isSkippable(int n) {
		visitLine(n, record);
		return record.image == null && (record.text == null || record.text.length() == 0);
	}

	public void clampSelection() {
		if (selectedIndex >= lineCount())
			selectedIndex = lineCount() - 1;
		if (selectedIndex < 0)
			selectedIndex = 0;
	}

	// Scrolls so that the selected row and as many rows above it as fit are shown.
	public void ensureVisible() {
		// Walks up from the selection summing row heights; at the first row that no longer fits,
		// the top becomes the row below it. Example: rows 20 high, screen 50, top 0, selection 5:
		// the sum passes 50 at row 3, so top becomes 4. The selected row is kept even if taller
		// than the screen.
		if (topIndex > selectedIndex)
			topIndex = selectedIndex;
		int h = 0;
		for (int n = selectedIndex; n >= topIndex; n--)
			if ((h += getRowHeight(n)) > super.getHeight() && n < selectedIndex) {
				topIndex = n + 1;
				break;
			}
	}

	public void selectionChanged() {
		// Repaints only when the index differs from the one saveSelection stored.
		if (savedIndex != selectedIndex)
			super.repaint();
	}

	public void relayout(int x, int y, int width, int height, int lineWidth) {
		valid = true;
		clampSelection();
		ensureVisible();
	}

	public int getContentWidth() {
		return super.getWidth();
	}

	public Font getFont(int style) {
		return Font.getFont(Font.FACE_SYSTEM, style, fontStyle);
	}

	public void setFontStyle(int size) {
		fontStyle = size;
		invalidate();
	}

	protected void paint(Graphics g) {
		int w = super.getWidth(), h = super.getHeight();
		// relayout runs on the first paint after invalidate, clamping the selection against the
		// current lineCount.
		if (!valid)
			relayout(0, 0, w, h, getContentWidth() - margin - 3);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		for (int n = topIndex, y = 0; n < lineCount() && y < h; n++) {
			int rowHeight = getRowHeight(n);
			boolean selected = n == selectedIndex || isSameGroup(n);
			if (selected) {
				g.setColor(0x0000A0);
				g.fillRect(0, y, w, rowHeight);
			}
			g.setColor(selected ? 0xFFFFFF : 0x000000);
			// Row content starts margin pixels in from the left edge.
			paint(g, selected, n, 0, y, w, rowHeight, margin);
			y += rowHeight;
		}
	}

	protected void keyPressed(int keyCode) {
		switch (super.getGameAction(keyCode)) {
		case UP:
			moveSelection(-1, false);
			break;
		case DOWN:
			moveSelection(1, false);
			break;
		case LEFT:
			moveSelection(-visibleRows(), false);
			break;
		case RIGHT:
			moveSelection(visibleRows(), false);
			break;
		}
	}
}
