package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image helpers shared by the map and the screens.
 */
public final class Sprites {
    /**
     * Returns the image at the resource path, or prints the error and returns null.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("error:can't load image " + path);
        }
        return null;
    }

    /**
     * Draws the width x height region of image at (srcX, srcY), untransformed, at (x, y) with the
     * given anchor.
     */
    public static void drawRegion(Graphics g, Image image, int x, int y, int anchor, int srcX, int srcY, int width, int height) {
        g.drawRegion(image, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, anchor);
    }
}
