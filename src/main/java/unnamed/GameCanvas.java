package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that shows the level's map and runs the game loop on its own thread. The left
 * soft key (-6) opens a menu over the map that leads to the help and about texts and to the exit
 * prompt; the right soft key (-7) goes back.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private static final byte MAP = 0;
    private static final byte MENU = 1;
    private static final byte TEXT = 2;

    /**
     * The level on show, holding its grid and the images it loaded.
     */
    public GameMap resource;

    volatile boolean running;

    private byte state = MAP;

    private int choice;

    /**
     * The text on show in state TEXT: GameText.helpText or GameText.aboutText.
     */
    String[] text;

    final PromptScreen prompt = new PromptScreen(this);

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
        if (prompt.visible) {
            prompt.paint(g);
        } else if (state == TEXT) {
            paintText(g);
        } else {
            GameMap.paintBuffer(g);
            if (state == MENU) {
                paintMenu(g);
            }
        }
    }

    private void paintMenu(Graphics g) {
        g.setFont(GameText.font);
        int lineHeight = GameText.fontHeight + 6;
        int top = 180 - lineHeight * GameText.menuText.length / 2;
        g.setColor(0x000000);
        g.fillRect(120, top - 6, 120, lineHeight * GameText.menuText.length + 12);
        for (int i = 0; i < GameText.menuText.length; i++) {
            g.setColor(i == choice ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(GameText.menuText[i], 180, top + i * lineHeight + 3, Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(0xFFFF00);
        g.drawString("确定", 2, 358, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("返回", 358, 358, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Draws text as GameText lays it out: the title centred at the top, then each line up to the
     * empty last entry, bracketed headings in yellow, wrapped at 360 / GameText.fontCharWidth
     * characters.
     */
    private void paintText(Graphics g) {
        g.setFont(GameText.font);
        g.setColor(0x000000);
        g.fillRect(0, 0, 360, 360);
        g.setColor(0xFFFF00);
        g.drawString(text[0], 180, 2, Graphics.TOP | Graphics.HCENTER);
        int perLine = 360 / GameText.fontCharWidth;
        int y = 2 + GameText.fontHeight;
        for (int i = 1; text[i].length() > 0; i++) {
            g.setColor(text[i].charAt(0) == '[' ? 0xFFFF00 : 0xFFFFFF);
            for (int start = 0; start < text[i].length(); start += perLine) {
                g.drawString(text[i].substring(start, Math.min(start + perLine, text[i].length())), 0, y, Graphics.TOP | Graphics.LEFT);
                y += GameText.fontHeight;
            }
        }
        g.setColor(0xFFFF00);
        g.drawString("返回", 358, 358, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * While the prompt is visible it takes every key.
     */
    protected final void keyPressed(int key) {
        if (prompt.visible) {
            prompt.handleKey(key);
        } else if (state == TEXT) {
            if (key == -7) {
                state = MENU;
            }
        } else if (state == MENU) {
            menuKey(key);
        } else if (key == -6) {
            state = MENU;
        } else {
            scroll(getGameAction(key));
        }
        repaint();
    }

    private void menuKey(int key) {
        int action = getGameAction(key);
        if (key == -7) {
            state = MAP;
        } else if (key == -6 || action == FIRE) {
            if (choice == 2) {
                state = MAP;
                prompt.show(0);
            } else {
                text = choice == 0 ? GameText.helpText : GameText.aboutText;
                state = TEXT;
            }
        } else if (action == UP) {
            choice = (choice + GameText.menuText.length - 1) % GameText.menuText.length;
        } else if (action == DOWN) {
            choice = (choice + 1) % GameText.menuText.length;
        }
    }

    /**
     * The direction keys scroll the view one cell, inside the map: no further left than x 0, no
     * higher than the -60 where loadMap starts it, and never past the right or bottom edge.
     */
    private void scroll(int action) {
        GameMap map = resource;
        switch (action) {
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
    }
}
