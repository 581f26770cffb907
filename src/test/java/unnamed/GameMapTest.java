/*
 * Checks GameMap on its own: grid lookups and item count on level 7, the backdrop colour per
 * level, and which cells drawTile paints.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameMapTest {
    @BeforeClass
    public static void host() throws InterruptedException {
        // Starts the emulator once for the class, as the tests create images and load levels
        // through it.
        GameCanvasTest.startGame();
    }

    @Test
    public void gridQueries() {
        new GameMap().loadMap("/7.map");
        // Level 7 gives -1 for each of these three coordinates and 16 at the top-left cell.
        assertEquals(-1, GameMap.getCell(-1, 0));
        assertEquals(-1, GameMap.getCell(4, 0));
        assertEquals(-1, GameMap.getCell(0, 1));
        assertEquals(16, GameMap.getCell(0, 0));
        assertEquals(2, GameMap.countItems());
    }

    @Test
    public void backgroundFollowsTheLevelNumber() {
        Image image = Image.createImage(360, 360);
        new GameMap().loadMap("/7.map");
        GameMap.paintBuffer(image.getGraphics());
        assertEquals(0x503020, GameCanvasTest.pixels(image)[5 * 360 + 5]);
        new GameMap().loadMap("/11.map");
        GameMap.paintBuffer(image.getGraphics());
        assertEquals(0x102030, GameCanvasTest.pixels(image)[5 * 360 + 5]);
    }

    @Test
    public void drawTileDrawsOnlyCells1_4_7_8And11() {
        GameMap map = new GameMap();
        map.loadMap("/11.map");
        String drawn = "";
        for (int x = 0; x < GameMap.mapWidth; x++) {
            Image image = Image.createImage(360, 360);
            // A fresh mutable image is all white, so any other pixel means the tile at column x of
            // row 0 drew something.
            map.drawTile(image.getGraphics(), x, 0);
            int[] rgb = GameCanvasTest.pixels(image);
            for (int i = 0; i < rgb.length; i++) {
                if (rgb[i] != 0xFFFFFF) {
                    drawn += " " + GameMap.cells[0][x];
                    break;
                }
            }
        }
        assertEquals(" 1 4 7 8 11", drawn);
    }
}
