/*
 * Loads a level grid from a resource and draws the part of it under a 360×360 camera into an
 * offscreen image, which paintBuffer copies to a target. loadMap fills the static cells array,
 * loads the tile strips and a background chosen by level, sets cameraY to -60 and renders. After a
 * caller moves cameraX or cameraY, refresh must run to redraw the buffer. renderView walks the
 * visible cells and hands each to drawCell, which picks the image by cell value. Most state is
 * static and so shared by every instance, while the camera belongs to each instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public final class GameMap {
    /**
     * Offscreen image of viewWidth × viewHeight pixels that renderView draws into and paintBuffer
     * copies out.
     */
    private static Image mapBuffer = null;
    private static Graphics mapGraphics = null;
    /**
     * Map size in cells, read as signed bytes; a cell is 20 pixels on each side, so pixelWidth and
     * pixelHeight are these times 20.
     */
    public static byte mapWidth = 0;
    public static byte mapHeight = 0;
    public static int pixelWidth;
    public static int pixelHeight;
    /**
     * With offsetX and offsetY below, these hold the first column and bottom row of the view and
     * the pixel remainder inside them; each renderView recomputes all four.
     */
    private static byte cellX = 0;
    private static byte cellY = 0;
    private static int viewWidth = 0;
    private static int viewHeight = 0;
    /**
     * Top-left corner of the view in map pixels; loadMap resets cameraY to -60 but leaves cameraX
     * as it was.
     */
    public int cameraX = 0;
    public  int cameraY = 0;
    private static byte offsetX = 0;
    private static byte offsetY = 0;
    /**
     * Indexed [row][column] in file order; a cell holding 0 draws nothing.
     */
    public static byte[][] cells = null;
    /**
     * Slot 0 is never filled; slots 1 to 5 hold the strips loaded by loadMap.
     */
    private static Image[] tiles = null;
    private static Image background = null;
    private static byte level = 0;
    /**
     * Loaded by drawCell on the first ladder cell it meets, then kept.
     */
    private Image ladderImage = null;
    /**
     * If creating the buffer throws, the exception is printed and the buffer fields stay unset.
     */
    public GameMap() {      

        viewWidth = 360;
        viewHeight = 360;

        try {
            mapBuffer = Image.createImage(viewWidth, viewHeight);
            mapGraphics = mapBuffer.getGraphics();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Map init over");
        }

    }


    /**
     * The file holds one byte of width, one of height, then height × width cell bytes row by row;
     * a 10 × 8 map is 82 bytes and gives 200 × 160 pixels.
     */
    public final void loadMap(String filePath) {
        DataInputStream mapdata = null;
        try {
            System.out.println(filePath);
            mapdata = new DataInputStream(getClass().getResourceAsStream(filePath));
            mapWidth = mapdata.readByte();
            mapHeight = mapdata.readByte();
            pixelWidth = mapWidth * 20;
            pixelHeight = mapHeight * 20;
            
            // the level number is the file name between the leading '/' and the extension
            int dot = filePath.indexOf('.');
            // For /12.map the substring from 1 to the dot is 12; a name that is not a number
            // throws, and the generic catch skips the grid read.
            level = Byte.parseByte(filePath.substring(1, dot));
            System.out.println("init map :level =" + level);
            // Allocated after the header is read, so its size matches the new mapWidth and
            // mapHeight.
            cells = new byte[mapHeight][mapWidth];


            for (int y = 0; y < mapHeight; y++) {
                for (int x = 0; x < mapWidth; x++) {
                    cells[y][x] = mapdata.readByte();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("error:can't find map " + filePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                mapdata.close();
            } catch (Exception ex) {
                // nothing to close: the map was not found
            }
        }
        
        try {
            tiles = new Image[6];

            tiles[1] = Sprites.loadImage("/map-g.png");
            tiles[2] = Sprites.loadImage("/map-sha.png");
            tiles[3] = Sprites.loadImage("/map-ice.png");
            tiles[4] = Sprites.loadImage("/map-n.png");
            tiles[5] = Sprites.loadImage("/map-s.png");
            // Levels 1-6 and 16-18 share one background, 7-10 and 19-20 a second, 11-15 and 21-22
            // a third; any other level keeps the background already held in the static field.
            switch (level) {
                 case 1:
                 case 2:
                 case 3:
                 case 4:
                 case 5:
                 case 6:
                 case 16:
                 case 17:
                 case 18:
                     background = Image.createImage("/bj-g.png");
                         break;
                 case 7:
                 case 8:
                 case 9:
                 case 10:
                 case 19:
                 case 20:         
                     background = Image.createImage("/bj-s.png");
                         break;
                 case 11:
                 case 12:
                 case 13:
                 case 14:
                 case 15:
                 case 21:
                 case 22:
                     background = Image.createImage("/bj-n.png");
                         break;
                 default:
                         break;
             }             
             System.out.println("load Map Image OK");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The view starts 60 pixels above the map top, so with cameraX at 0 the top 60 rows of the
        // buffer show only background.
        cameraY = -60;
         renderView();
    }
        
    
    // counts the cells holding items (values 17 to 35)
public static int countItems()
    {
        int i,j,num = 0;
        for (i=0; i<GameMap.mapHeight; i++)
            for (j=0; j<GameMap.mapWidth; j++)
                if (GameMap.cells[i][j] > 16 && GameMap.cells[i][j] < 36)
                    num++;
        return num;
    }
    /**
     * loadMap must run again before any drawing, because drawCell, drawTile and renderView read
     * these images.
     */
    public static void releaseImages() {
        tiles = null;
        background = null;
    }

    /**
     * Takes column first, unlike drawCell; returns -1 outside the grid and 0 if the lookup throws.
     */
    public static int getCell(int cellX, int cellY) {
        try {
            if ((cellY < 0) || (cellX < 0) || (cellY >= mapHeight) || (cellX >= mapWidth)) {
                return -1;
            }
            return cells[cellY][cellX];
        } catch (Exception ex) {
            System.err.println(ex);
            System.out.println("getCellValueError" + cellX + "," + cellY);
        }
        return 0;
    }

    /**
     * Map to buffer coordinates: map y 100 with cameraY -60 lands at 160.
     */
    public final int toScreenX(int x) {
        return x - cameraX;
    }

    public final int toScreenY(int y) {
        return y - cameraY;
    }

    /**
     * Divides by the 20-pixel cell size, mapping zero and negative pixels to cell 0: 45 gives 2,
     * -5 gives 0. There is no upper clamp.
     */
    public static int toCellX(int x) {
        if (x > 0) {
            return x / 20;
        } else {
            return 0;
        }
        
    }

    public static int toCellY(int y) {
        if (y > 0) {
            return y / 20;
        } else {
            return 0;
        }
    }

    /**
     * Takes the row before the column; cells outside the grid are skipped, which lets renderView
     * run past the map edges.
     */
    private final void drawCell(int cellY, int cellX, int x, int y) {
        if (cellY < 0 || cellX < 0 || cellY >= cells.length|| cellX >= cells[cellY].length) {
            return;
        }
        // Every cell is drawn 3 pixels right of its slot; drawTile shifts by the same amount, so
        // both line up.
        x += 3;
        if (cells[cellY][cellX] == 0) {
            return;
        }
        // values from 17 upward are items and not part of the map, except 36
        if (cells[cellY][cellX] >= 17 && cells[cellY][cellX]!=36)
        	return;
           // 14, 15, 16 and 36 are drawn from the ladder strip
           if (cells[cellY][cellX] == 14 || cells[cellY][cellX] == 15 || cells[cellY][cellX] == 16 || cells[cellY][cellX] == 36)
           {
              {
	        	   // After the +3 above, ladder pieces end up 3 pixels left of the slot and 3
	        	   // pixels lower.
	        	   y += 3;
	        	   x -= 6;
		   	   try {
		   		if (ladderImage == null)
		   			ladderImage = Image.createImage("/ladder.png");
		   	   } catch (IOException e) {
		   		e.printStackTrace();
		   	   }
	          // The ladder image is 31 pixels wide: value 14 takes rows 0-21, 15 and 16 share rows
	          // 22-41, and 36 takes rows 42-61.
	          switch (cells[cellY][cellX]) {
		          case 14:
			      mapGraphics.drawRegion(ladderImage, 0, 0, 31,
		              22, 0, x, y, 0);
		              break;
		             
		          case 15:
		              mapGraphics.drawRegion(ladderImage, 0, 22, 31, 
		              20, 0, x, y, 0);
		              break;
		          case 16:
		              mapGraphics.drawRegion(ladderImage, 0, 22, 31, 
		              20, 0, x, y, 0);
		              break;
		          case 36:
		              mapGraphics.drawRegion(ladderImage, 0, 42, 31, 20, 0, x, y, 0);
		              break; 
		          default:
		              break;
	   	          }
              }
            return;
        }
        // Values 1-3 use tiles[1], 4-6 tiles[2], 8-10 tiles[4] and 11-13 tiles[5], each cut into
        // four equal frames. The first value of each trio draws frames 0-2 at x-11, x-1 and x+9,
        // the second draws frames 1-2 at x-1 and x+9, and the third draws frames 2-3 there. Value
        // 7 draws all of tiles[3] at x-10, and 11-13 sit 3 pixels higher.
        switch (cells[cellY][cellX]) {
 	    case 1:
	       Sprites.drawRegion(mapGraphics, tiles[1], x - 11, y, 20, 0 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight());             
	       Sprites.drawRegion(mapGraphics, tiles[1], x - 1, y, 20, 1 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight());             
	       Sprites.drawRegion(mapGraphics, tiles[1], x + 9, y, 20, 2 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight()); 
              break;
        case 2:
        	   Sprites.drawRegion(mapGraphics, tiles[1], x - 1, y, 20, 1 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight());             
        	   Sprites.drawRegion(mapGraphics, tiles[1], x + 9, y, 20, 2 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight()); 
	      break;
        case 3:
       	   Sprites.drawRegion(mapGraphics, tiles[1], x - 1, y, 20, 2 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight());             
       	   Sprites.drawRegion(mapGraphics, tiles[1], x + 9, y, 20, 3 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight()); 
            break;
         case 4:
            Sprites.drawRegion(mapGraphics, tiles[2], x - 11, y, 20, 0 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight());             
            Sprites.drawRegion(mapGraphics, tiles[2], x - 1, y, 20, 1 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight());             
            Sprites.drawRegion(mapGraphics, tiles[2], x + 9, y, 20, 2 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight()); 
            break;
         case 5:
        	   Sprites.drawRegion(mapGraphics, tiles[2], x - 1, y, 20, 1 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight());             
            	   Sprites.drawRegion(mapGraphics, tiles[2], x + 9, y, 20, 2 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight()); 
            	   break;
case 6:
       	   Sprites.drawRegion(mapGraphics, tiles[2], x - 1, y, 20, 2 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight());             
          	   Sprites.drawRegion(mapGraphics, tiles[2], x + 9, y, 20, 3 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight()); 
        	   break;
        case 7:
	       Sprites.drawRegion(mapGraphics, tiles[3], x - 10 , y, 20, 0 , 0, tiles[3].getWidth(), tiles[3].getHeight()); 
               break;
         case 8:
	       Sprites.drawRegion(mapGraphics, tiles[4], x - 11, y, 20, 0 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight());             
	       Sprites.drawRegion(mapGraphics, tiles[4], x - 1, y, 20, 1 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight());             
	       Sprites.drawRegion(mapGraphics, tiles[4], x + 9, y, 20, 2 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight()); 
            break;
        case 9:
       	   Sprites.drawRegion(mapGraphics, tiles[4], x - 1, y, 20, 1 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight());             
       	   Sprites.drawRegion(mapGraphics, tiles[4], x + 9, y, 20, 2 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight()); 
       	   break;
case 10:
   	   Sprites.drawRegion(mapGraphics, tiles[4], x - 1, y, 20, 2 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight());             
      	   Sprites.drawRegion(mapGraphics, tiles[4], x + 9, y, 20, 3 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight()); 
   	   break;
  case 11:
 	   Sprites.drawRegion(mapGraphics, tiles[5], x - 11, y - 3, 20, 0 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight());             
 	   Sprites.drawRegion(mapGraphics, tiles[5], x - 1, y - 3, 20, 1 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight());             
 	   Sprites.drawRegion(mapGraphics, tiles[5], x + 9, y - 3, 20, 2 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight()); 
 	   break;
   case 12:
  	   Sprites.drawRegion(mapGraphics, tiles[5], x - 1, y - 3, 20, 1 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight());             
     	   Sprites.drawRegion(mapGraphics, tiles[5], x + 9, y - 3, 20, 2 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight()); 
  	   break;
case 13:
    	   Sprites.drawRegion(mapGraphics, tiles[5], x - 1, y - 3, 20, 2 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight());             
          	   Sprites.drawRegion(mapGraphics, tiles[5], x + 9, y - 3, 20, 3 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight()); 
               break;
        default:
               break;
        }
    

    }

    /**
     * Each row lands at screen y = row × 20 - cameraY, matching toScreenY. With cameraY -60, cellY
     * is 15 and offsetY is 0, so row 15 starts at y 360 and row 0 at y 60. Rows -1 to -3 fall
     * outside the grid and drawCell ignores them.
     */
    private final void renderView() {
        int x, y;
        int cellx, celly;

        x = cameraX;
        y = cameraY;

        
        cellX = (byte) (x / 20);
        cellY = (byte) ((y + 360) / 20);
        offsetX = (byte) (x % 20);
        offsetY = (byte) ((y + 360) % 20);
        

        // Resets the clip to the whole buffer; the anchor 20 is Graphics.TOP | Graphics.LEFT.
        mapGraphics.setClip(0, 0, viewWidth, viewHeight);
        mapGraphics.drawImage(background, 0, 0, 20);
        
        // rows are drawn from the bottom of the view upward
        for (y = viewHeight - offsetY, celly = cellY; y > -20; y -= 20, celly--) {
            // The bound viewWidth + offsetX adds the extra column that a partial scroll exposes:
            // cameraX 25 gives cellX 1 and offsetX 5, so columns are drawn at -5, 15, up to 355.
            for (x = 0, cellx = cellX; x < viewWidth + offsetX; x += 20, cellx++) {
                drawCell(celly, cellx, x - offsetX, y);
            }
        }
    }

    /**
     * Moving the camera changes nothing on screen until this runs.
     */
    public final void refresh() {

       renderView();
    }

    /**
     * Copies the last rendered buffer without rendering again.
     */
    public static void paintBuffer(Graphics graphics) {
        graphics.setClip(0, 0, 360, 360);
        graphics.drawImage(mapBuffer, 0, 0, 20);
        
    }
    
    /**
     * Paints one cell straight onto g. Only values 1, 4, 7, 8 and 11 draw anything, using just the
     * first two frames of their strip, and ladder values draw nothing. There is no bounds check,
     * so tx and ty must lie inside the grid.
     */
    public final void drawTile(Graphics g, int tx, int ty)
    {
    int x, y;

        // Uses the same camera offset and +3 shift as drawCell, so the tile lands where the buffer
        // draws it.
        x = tx * 20 - cameraX + 3;
        y = ty * 20 - cameraY;
        if (cells[ty][tx] == 0) {
            return;
        }
        if (cells[ty][tx] >= 17 && cells[ty][tx]!=36)
        	return;
        
        switch (cells[ty][tx]) {
        case 1:
        	   Sprites.drawRegion(g, tiles[1], x - 11, y, 20, 0 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight());             
        	   Sprites.drawRegion(g, tiles[1], x - 1, y, 20, 1 * tiles[1].getWidth() / 4, 0, tiles[1].getWidth() / 4, tiles[1].getHeight());             
        	   break;
     case 4:
        	   Sprites.drawRegion(g, tiles[2], x - 11, y, 20, 0 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight());             
        	 Sprites.drawRegion(g, tiles[2], x - 1, y, 20, 1 * tiles[2].getWidth() / 4, 0, tiles[2].getWidth() / 4, tiles[2].getHeight());             
        	   break;
     case 7:
       	   Sprites.drawRegion(g, tiles[3], x - 10 , y, 20, 0 , 0, tiles[3].getWidth(), tiles[3].getHeight());
       	   break;
     case 8:
        	   Sprites.drawRegion(g, tiles[4], x - 11, y, 20, 0 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight());             
        	   Sprites.drawRegion(g, tiles[4], x - 1, y, 20, 1 * tiles[4].getWidth() / 4, 0, tiles[4].getWidth() / 4, tiles[4].getHeight());             
        	   break;
     case 11:
    	 Sprites.drawRegion(g, tiles[5], x - 11, y - 3, 20, 0 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight());             
  	   Sprites.drawRegion(g, tiles[5], x - 1, y - 3, 20, 1 * tiles[5].getWidth() / 4, 0, tiles[5].getWidth() / 4, tiles[5].getHeight());             
  	   break;
     default:
  	   break;
}
        
        
    }

}
