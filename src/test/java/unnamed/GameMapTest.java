package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameMapTest {
    @BeforeClass
    public static void host() throws InterruptedException {
        GameCanvasTest.startGame();
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void gridQueries() {
        new GameMap().loadMap("/7.map");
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
        assertEquals(0x503020, pixel(image, 5, 5));
        new GameMap().loadMap("/11.map");
        GameMap.paintBuffer(image.getGraphics());
        assertEquals(0x102030, pixel(image, 5, 5));
    }

    @Test
    public void drawTileDrawsOnlyCells1_4_7_8And11() {
        GameMap map = new GameMap();
        map.loadMap("/11.map");
        String drawn = "";
        for (int x = 0; x < GameMap.mapWidth; x++) {
            Image image = Image.createImage(360, 360);
            Graphics g = image.getGraphics();
            map.drawTile(g, x, 0);
            int[] rgb = new int[360 * 360];
            image.getRGB(rgb, 0, 360, 0, 0, 360, 360);
            for (int i = 0; i < rgb.length; i++) {
                if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) {
                    drawn += " " + GameMap.cells[0][x];
                    break;
                }
            }
        }
        assertEquals(" 1 4 7 8 11", drawn);
    }
}
