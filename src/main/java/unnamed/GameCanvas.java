package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that shows the level's map and runs the game loop on its own thread.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * The level on show, holding its grid and the images it loaded.
     */
    public GameMap resource;

    volatile boolean running;

    public GameCanvas() {
        setFullScreenMode(true);
        resource = new GameMap();
        resource.loadMap("/1.map");
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * Lets a loaded level's images go.
     */
    public final void release(GameMap map) {
        if (map != null) {
            GameMap.releaseImages();
        }
    }

    public final void freeResources() {
        resource = null;
    }

    protected final void paint(Graphics g) {
        GameMap.paintBuffer(g);
    }

    /**
     * The direction keys scroll the view one cell, inside the map: no further left than x 0, no
     * higher than the -60 where loadMap starts it, and never past the right or bottom edge.
     */
    protected final void keyPressed(int key) {
        GameMap map = resource;
        switch (getGameAction(key)) {
            case LEFT:
                if (map.cameraX > 0) {
                    map.cameraX -= 20;
                }
                break;
            case RIGHT:
                if (map.cameraX + 360 < GameMap.pixelWidth) {
                    map.cameraX += 20;
                }
                break;
            case UP:
                if (map.cameraY > -60) {
                    map.cameraY -= 20;
                }
                break;
            case DOWN:
                if (map.cameraY + 360 < GameMap.pixelHeight) {
                    map.cameraY += 20;
                }
                break;
            default:
                return;
        }
        map.refresh();
        repaint();
    }
}
