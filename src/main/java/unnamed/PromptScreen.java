/*
 * Paints a full-screen yellow-on-black prompt in one of three pages chosen by state. Page 0 asks
 * whether to quit, page 1 is a closing page with a logo that offers more games, and page 2 asks
 * whether to leave for more games. show sets visible, and handleKey can clear it or move between
 * pages. In handleKey, -6 answers the confirm label drawn at bottom left and -7 the cancel label
 * at bottom right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class PromptScreen {
    /**
     * Only handleKey sets page 1, and show returns the prompt to page 0.
     */
    private byte state;
    
    /**
     * Loaded just before switching to page 1, so it is always set when that page is painted.
     */
    private Image image;
    
    private GameCanvas canvas;
    
    public boolean visible;
    
    public PromptScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }
    
    public final void paint(Graphics g) {
        g.setFont(GameText.font);
        switch (state) {
            case 0: {
                g.setColor(0x000000);
                g.fillRect(0, 0, 360, 360);
                g.setColor(0xFFFF00);
                g.drawString("确定要退出吗？", 180, 180, Graphics.TOP | Graphics.HCENTER);
                // The key labels sit 2 pixels in from the bottom corners.
                g.drawString("确定", 2, 358, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("取消", 358, 358, Graphics.BOTTOM | Graphics.RIGHT);
            }
            break;
            
            case 1: {
                g.setColor(0x000000);
                g.fillRect(0, 0, 360, 360);
                // Centered on screen: a 200 × 100 logo goes to (80, 130).
                g.drawImage(image, (360 - image.getWidth()) >> 1, (360 - image.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFF00);
                // The lines at 72, 144 and 216 divide the height into fifths.
                g.drawString("更多精彩游戏", 180, 72, Graphics.TOP | Graphics.HCENTER);
                g.drawString("尽在游戏频道", 180, 144, Graphics.TOP | Graphics.HCENTER);
                g.drawString("wap.games.example", 180, 216, Graphics.TOP | Graphics.HCENTER);
                g.drawString("确认", 2, 358, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("取消", 358, 358, Graphics.BOTTOM | Graphics.RIGHT);
            }
            break;
            
            case 2: {
                g.setColor(0x000000);
                g.fillRect(0, 0, 360, 360);
                g.setColor(0xFFFF00);
                g.drawString("进入更多游戏", 180, 72, Graphics.TOP | Graphics.HCENTER);
                g.drawString("会退出游戏", 180, 144, Graphics.TOP | Graphics.HCENTER);
                g.drawString("是否继续？", 180, 216, Graphics.TOP | Graphics.HCENTER);
                g.drawString("确定", 2, 358, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("取消", 358, 358, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }
    
    public final void handleKey(int key)
    {
        switch (state)
        {
            case 0: {
                switch (key) {
                    case -7:
                        visible = false;
                        break;
                        
                    // Confirming the quit releases the canvas resources and stops the canvas
                    // before the closing page loads. serviceRepaints makes that page paint before
                    // handleKey returns.
                    case -6: {
                    	canvas.release(canvas.resource);
                		canvas.freeResources();
                		canvas.stop();

                        image = Sprites.loadImage("/logo/last.png");
                        state = 1;
                        canvas.repaint();
		                canvas.serviceRepaints();
                    }
                    break;
                }
            }
            break;
            
            case 1: {
                    
                // On the closing page, cancel quits the MIDlet and confirm opens the more-games
                // link.
                switch (key) {
                    case -7:
                        GameMIDlet.instance.quit();
                        break;
	            case -6:
	            	GameMIDlet.instance.openUrl("http://games.example/more", true);
	            	break;
                }
            }
            break;
            
            case 2: {
                switch (key) {
                    case -7:
                        visible = false;
                        break;
                    case -6:
                        GameMIDlet.instance.openUrl("http://games.example/more", true);
                                   
                    default:
                }
            }
        }
    }

    /**
     * Makes the prompt visible again, starting at the quit question.
     */
    public final void show(int state)
    {
        visible = true;
        this.state = 0;
    }
}
