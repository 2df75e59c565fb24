package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of a line: a text in one font, or an image with an optional text after it.
 */
public final class TextSegment {
	public String text;
	public Image image;
	int align;
	private int font, style;
	// Image segments take the width given; text segments (-1) measure their text.
	private int width = -1, imageWidth;

	public TextSegment(String text, int align, int font, int style) {
		this.text = text;
		this.align = align;
		this.font = font;
		this.style = style;
	}

	public TextSegment(Image image, String text, int width, int imageWidth) {
		this.image = image;
		this.text = text;
		this.width = width;
		this.imageWidth = imageWidth;
	}

	public void copyTo(TextSegment record) {
		record.text = text;
		record.image = image;
		record.align = align;
		record.font = font;
		record.style = style;
		record.width = width;
		record.imageWidth = imageWidth;
	}

	public void reset() {
		text = null;
		image = null;
	}

	// Font -1 takes the size that the block's rows use.
	private Font getFont(int fontStyle) {
		return Font.getFont(Font.FACE_SYSTEM, style, (font == -1) ? fontStyle : font);
	}

	int getWidth(int fontStyle) {
		return (width != -1) ? width : getFont(fontStyle).stringWidth(text);
	}

	int getHeight(int fontStyle) {
		int h = (text == null || text.length() == 0) ? 0 : getFont(fontStyle).getHeight();
		if (image != null && image.getHeight() > h)
			h = image.getHeight();
		return h;
	}

	void draw(Graphics g, int x, int y, int fontStyle) {
		if (image != null)
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		if (text != null) {
			g.setFont(getFont(fontStyle));
			g.drawString(text, x + imageWidth, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
