/*
 * Drives the game through a headless MIDP emulator and checks what it draws and how it reacts to
 * keys. Each test starts the MIDlet afresh, then calls keyPressed and paint straight from the test
 * thread, so each check sees the state the last key left. The helpers turn a paint into RGB values
 * and read them against the level-1 map, a scrolled view or a text screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import main.GameMIDlet;

public class GameCanvasTest {
    static final int GROUND = 0x3C8C28;
    static final int BACKGROUND = 0x204060;

    /** Starts the game in the headless emulator and returns the screen it shows. */
    static GameCanvas startGame() throws InterruptedException {
        // Uses the system class loader so the static GameMap and GameText fields the tests read
        // are those the running game uses.
        Headless.main(new String[] {"--appclassloader", "system", "main.GameMIDlet"});
        Display display = Display.getDisplay(GameMIDlet.instance);
        // Polls up to 200 times at 10 ms, about two seconds, for startApp to set the canvas; past
        // that the cast may get null.
        for (int i = 0; i < 200 && display.getCurrent() == null; i++) {
            Thread.sleep(10);
        }
        return (GameCanvas) display.getCurrent();
    }

    static int[] frame(GameCanvas canvas) {
        Image image = Image.createImage(360, 360);
        canvas.paint(image.getGraphics());
        return pixels(image);
    }

    /** The 360x360 image's pixels as RGB, alpha left out. */
    static int[] pixels(Image image) {
        int[] rgb = new int[360 * 360];
        image.getRGB(rgb, 0, 360, 0, 0, 360, 360);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    /** The pixel at the centre of cell (x, y) with the view where level 1 starts it. */
    static int cellPixel(int[] frame, int x, int y) {
        // Cells are 20 pixels and loadMap starts the camera at y -60, so row y begins 60 pixels
        // down and +10 picks the centre, e.g. cell (3, 3) is pixel (70, 130).
        return frame[(y * 20 + 60 + 10) * 360 + x * 20 + 10];
    }

    @Test
    public void startsOnLevelOneAndPaintsItsMap() throws InterruptedException {
        int[] frame = frame(startGame());
        assertEquals(1, GameMap.cells[17][0]);
        assertEquals(GROUND, cellPixel(frame, 3, 3));
        assertEquals(BACKGROUND, cellPixel(frame, 12, 1));
    }

    @Test
    public void directionKeysScrollByOneCellUpToTheMapEdges() throws InterruptedException {
        GameCanvas canvas = startGame();
        int[] before = frame(canvas);
        // part of a cell higher, the picture moves down by just that part
        canvas.resource.cameraY = -70;
        canvas.resource.refresh();
        assertShifted(before, frame(canvas), 0, -10);
        // Set back without refresh: the LEFT and UP presses below are refused at the edge, but
        // scroll still calls refresh after its switch, redrawing the view at -60.
        canvas.resource.cameraY = -60;
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        assertArrayEquals(before, frame(canvas));

        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        // One step right and down, so screen pixel (x, y) now shows what was at (x + 20, y + 20).
        assertShifted(before, frame(canvas), 20, 20);

        // The asserts expect ten more steps each way to leave the camera exactly one view-width
        // short of the right and bottom edges.
        for (int i = 0; i < 10; i++) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
            canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        }
        assertEquals(GameMap.pixelWidth - 360, canvas.resource.cameraX);
        assertEquals(GameMap.pixelHeight - 360, canvas.resource.cameraY);
    }

    /** Asserts that after shows before moved by the camera's (dx, dy). */
    static void assertShifted(int[] before, int[] after, int dx, int dy) {
        // tiles reach into the next cell, so the edges of the view are left out
        for (int y = 20; y < 320; y++) {
            for (int x = 40; x < 320; x++) {
                assertEquals(before[(y + dy) * 360 + x + dx], after[y * 360 + x]);
            }
        }
    }

    /** Asserts that frame is a text screen: black, with its title centred in the top line. */
    static void assertTextScreen(int[] frame) {
        int left = 360, right = -1;
        // Scans only the first fontHeight rows, where paintText puts the title, for the leftmost
        // and rightmost non-black columns.
        for (int i = 0; i < 360 * GameText.fontHeight; i++) {
            if (frame[i] != 0) {
                left = Math.min(left, i % 360);
                right = Math.max(right, i % 360);
            }
        }
        assertEquals(0, frame[0]);
        // A centred span has left + right near 359, e.g. 140 to 219; left above 100 rules out text
        // from the margin.
        assertTrue(left + "-" + right, left > 100 && Math.abs(left + right - 359) < 4);
    }

    @Test
    public void menuLeadsToTheHelpAndAboutScreens() throws InterruptedException {
        GameCanvas canvas = startGame();
        canvas.keyPressed(-6);
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertSame(GameText.helpText, canvas.text);
        assertTextScreen(frame(canvas));
        canvas.keyPressed(-7);
        // choice is still 0 back in the menu, so DOWN moves it to 1, and -6 confirms as FIRE does.
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        canvas.keyPressed(-6);
        assertSame(GameText.aboutText, canvas.text);
        assertTextScreen(frame(canvas));
    }

    /** Starts the game and opens the exit prompt from the menu. */
    static GameCanvas openExitPrompt() throws InterruptedException {
        GameCanvas canvas = startGame();
        canvas.keyPressed(-6);
        // Two steps down reach choice 2, which hides the menu and shows the prompt instead of a
        // text.
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        canvas.keyPressed(-6);
        assertTrue(canvas.prompt.visible);
        return canvas;
    }

    @Test
    public void exitPromptCancelReturnsToTheMap() throws InterruptedException {
        GameCanvas canvas = openExitPrompt();
        canvas.keyPressed(-7);
        int[] frame = frame(canvas);
        assertEquals(GROUND, cellPixel(frame, 3, 3));
        // under where the menu stood
        assertEquals(BACKGROUND, cellPixel(frame, 8, 5));
    }

    @Test
    public void exitPromptConfirmReleasesTheGameAndShowsMoreGames() throws Exception {
        GameCanvas canvas = openExitPrompt();
        canvas.keyPressed(-6);
        assertEquals(0xFF8000, frame(canvas)[190 * 360 + 100]);
        assertFalse(canvas.running);
        assertNull(canvas.resource);
        // tiles is private to GameMap, so it is read by reflection.
        Field tiles = GameMap.class.getDeclaredField("tiles");
        tiles.setAccessible(true);
        assertNull(tiles.get(null));
    }

    @Test
    public void eachMoreGamesKeyEndsTheMIDlet() throws InterruptedException {
        for (int key = -7; key <= -6; key++) {
            GameCanvas canvas = openExitPrompt();
            canvas.keyPressed(-6);
            GameMIDlet midlet = GameMIDlet.instance;
            canvas.keyPressed(key);
            assertNull(MIDletBridge.getMIDletContext(midlet));
        }
    }
}
