/*
 * Holds the fixed strings for the about screen, the help screen and the menu. It also holds one
 * small plain system font, whose metrics are measured once when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class GameText {
    /**
     * Bracketed lines are headings, each followed by its value; the first entry is the title and
     * the last is empty.
     */
    public static String[] aboutText = new String[] {
        "*=关于=*",
        "[游戏名称]",
        "魔幻宝宝",
        "[公司名称]",
        "示例游戏有限公司 ",
        "[公司网址]",
        "www.company.example ",
        "[客服电话]",
        "10000000000,10000000001,4000000000 ",
        "[客服E-mail]",
        "support@company.example ",
        "[版本号]",
        "1.0.0",
        ""
    };
    public static String[] helpText = new String[] {
        "*=帮助=*",
        "[使用说明]",
        "宝宝的目标就是通过巧妙的移动关卡中的各种道具使自己喝到每一关卡中放置好的牛奶。 ",
        "[操作说明]",
        "触摸方向键：控制宝宝移动 ",
        "中心触摸软键：确认 ",
        "虚拟键C：重新玩当前关卡游戏 ",
        "虚拟键D：观察整个地图(方向键滚动屏幕) ",
        "左触摸软键：弹出菜单/确认 ",
        "右触摸软键：返回 ",
        ""
    };
    /**
     * The entries of the menu that the left soft key opens over the map.
     */
    public static String[] menuText = new String[] {"帮助", "关于", "退出"};
    public static final Font font;
    /**
     * Width of one Chinese character in font.
     */
    public static final int fontCharWidth;
    public static final int fontHeight;
    
    static {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontCharWidth = font.stringWidth("魔");
        fontHeight = font.getHeight();
    }
}
