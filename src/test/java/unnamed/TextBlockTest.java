/*
 * Drives the shared session screen on the emulator's event thread through Host.run, covering
 * wrapping, images, grouped selection and highlighting, text extraction, and the static measure
 * and draw helpers. Each test clears the block first because all tests share the one screen.
 * firstSegment reads a line's first segment through visitLine into a fresh record.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextBlockTest {
	private static final int LEFT = Graphics.LEFT, PLAIN = Font.STYLE_PLAIN;

	private static TextSegment firstSegment(TextBlock block, int n) {
		TextSegment record = new TextSegment("", 0, -1, 0);
		block.visitLine(n, record);
		return record;
	}

	// A title, then group 0 of one line, group 1 of a page of lines and group 2 of one line.
	private static TextBlock groups() {
		TextBlock block = Host.screen();
		block.clear();
		block.addWrappedText("Title", LEFT, PLAIN, -1).breakLine(-1);
		block.addWrappedText("zero", LEFT, PLAIN, 0).breakLine(0);
		// Group 1 gets one line per visible row, a screenful.
		for (int i = 0; i < block.visibleRows(); i++)
			block.addWrappedText("one", LEFT, PLAIN, 1).breakLine(1);
		block.addWrappedText("two", LEFT, PLAIN, 2).breakLine(2);
		return block;
	}

	@Test
	public void textWrapsToWidthAndBreaksOnEveryNewline() throws Throwable {
		Host.run(() -> {
			TextBlock block = Host.screen();
			block.clear();
			block.addText("one");
			block.appendText("two", LEFT, -1);
			// \r, \r\n and \n each give one line break, as the extracted text shows, while addText
			// and appendText join without one.
			block.addWrappedText("a\rb\r\nc\nd", LEFT, PLAIN, -1);
			assertEquals(6, block.lineCount());
			assertEquals("onetwoa\nb\nc\nd", block.extractText(0, true));
			block.clear();
			int width = block.getContentWidth() - ScrollList.margin - 3;
			StringBuffer word = new StringBuffer("m");
			// Grows the word until "aa " plus it just overflows the wrap width, so wrapping must
			// move the word to a second line.
			while (block.getFont(PLAIN).stringWidth("aa " + word) <= width)
				word.append('m');
			block.addWrappedText("aa " + word, LEFT, PLAIN, -1);
			assertEquals("aa", firstSegment(block, 0).text);
			assertEquals(word.toString(), firstSegment(block, 1).text);
			block.clear();
			// With setting 132 set, the line takes as many characters as fit and only the last m
			// moves on; it is reset at once because settings are shared by all tests.
			Settings.set(132, 1);
			block.addWrappedText("aa " + word, LEFT, PLAIN, -1);
			Settings.set(132, 0);
			assertEquals("aa " + word.substring(1), firstSegment(block, 0).text);
			assertEquals("m", firstSegment(block, 1).text);
		});
	}

	@Test
	public void imagesTakeLinesAndItemsBreakBeforeOverflow() throws Throwable {
		Host.run(() -> {
			TextBlock block = Host.screen();
			Image first = Image.createImage(10, 10), second = Image.createImage(10, 10);
			block.clear();
			block.addWrappedText("Before", LEFT, PLAIN, -1);
			// The image starts its own line after the text; key 7 lets replaceImage find and swap
			// it.
			block.addImage(first, -1, 7L);
			assertEquals(2, block.lineCount());
			block.replaceImage(7L, second, false);
			assertSame(second, firstSegment(block, 1).image);
			block.clear();
			// Each item is one pixel wider than a third of the wrap width, so two fit on a line
			// and the third breaks to the next.
			int item = (block.getContentWidth() - ScrollList.margin - 3) / 3 + 1;
			for (int i = 0; i < 3; i++)
				block.addImageItem(first, "i" + i, item, 10, 0);
			assertEquals(2, block.lineCount());
			assertEquals("i0 i1\ni2", block.extractText(0, true));
		});
	}

	@Test
	public void keysMoveFromGroupToGroupAndHighlightIt() throws Throwable {
		Host.run(() -> {
			TextBlock block = groups();
			// DOWN moves from the title row to row 1, group 0's only line.
			block.keyPressed(block.getKeyCode(Canvas.DOWN));
			assertEquals(1, block.selectedIndex);
			assertEquals(0, block.getCurrentGroup());
			block.moveSelection(1, false);
			assertEquals(1 + block.visibleRows() / 2, block.selectedIndex);
			assertTrue(block.isSameGroup(2) && !block.isSameGroup(1));
			Image image = Image.createImage(block.getWidth(), block.getHeight());
			// Samples the right edge halfway down rows 1 and 2: group 0's row stays white, while
			// the selected group 1's row is filled with the highlight blue.
			block.paint(image.getGraphics());
			int[] pixel = new int[1];
			int rowHeight = block.getRowHeight(0);
			image.getRGB(pixel, 0, 1, block.getWidth() - 1, rowHeight + rowHeight / 2, 1, 1);
			assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
			image.getRGB(pixel, 0, 1, block.getWidth() - 1, 2 * rowHeight + rowHeight / 2, 1, 1);
			assertEquals(0x0000A0, pixel[0] & 0xFFFFFF);
			// UP goes to row 2, the first row of group 1, not back to group 0.
			block.keyPressed(block.getKeyCode(Canvas.UP));
			assertEquals(2, block.selectedIndex);
		});
	}

	@Test
	public void extractTextGivesSelectedGroupOrNull() throws Throwable {
		Host.run(() -> {
			TextBlock block = groups();
			block.setSelection(block.lineCount() - 1);
			// false gives only the selected group's text, true the whole block; an empty block
			// gives null.
			assertEquals("two", block.extractText(0, false));
			assertTrue(block.extractText(0, true).startsWith("Title\nzero\none"));
			block.clear();
			assertNull(block.extractText(0, true));
		});
	}

	@Test
	public void measureHeightCountsLinesAndDrawCenteredCentresVertically() throws Throwable {
		Host.run(() -> {
			assertEquals(1, TextBlock.measureHeight("aa bb", 1000, Font.SIZE_MEDIUM, PLAIN, LEFT));
			int word = Font.getFont(Font.FACE_SYSTEM, PLAIN, Font.SIZE_MEDIUM).stringWidth("aa");
			// A width one pixel wider than "aa" holds one word per line, so "aa bb" takes 2 lines.
			assertEquals(2, TextBlock.measureHeight("aa bb", word + 1, Font.SIZE_MEDIUM, PLAIN, LEFT));
			Image image = Image.createImage(60, 60);
			TextBlock.drawCentered(image.getGraphics(), "W", 0, 0, 60, 60, Font.SIZE_MEDIUM, PLAIN, LEFT);
			int[] pixels = new int[60 * 60];
			image.getRGB(pixels, 0, 60, 0, 0, 60, 60);
			int top = 60, bottom = -1;
			// Finds the first and last pixel rows that are not white; the glyph must lie within
			// one font height centred in the 60-pixel box.
			for (int i = 0; i < pixels.length; i++)
				if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF) {
					top = Math.min(top, i / 60);
					bottom = i / 60;
				}
			int height = Font.getFont(Font.FACE_SYSTEM, PLAIN, Font.SIZE_MEDIUM).getHeight();
			assertTrue(top >= (60 - height) / 2 && bottom < (60 + height) / 2);
		});
	}
}
