package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet the phone starts: shows the game canvas and runs it.
 */
public final class GameMIDlet extends MIDlet {
    public static GameMIDlet instance;

    private GameCanvas canvas;

    public GameMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    protected void pauseApp() {
        canvas.stop();
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Hands url to the platform, then quits when exit is true.
     */
    public void openUrl(String url, boolean exit) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
        if (exit) {
            quit();
        }
    }
}
