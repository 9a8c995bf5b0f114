/*
 * Draws the game's title menu over a centred background and turns key presses and taps into menu
 * actions. The constructor loads three shared images and computes the menu origin. Both paint and
 * handleInput place row i at originY + topMargin + i * (itemHeight + itemGap), so each tap box
 * lines up with its drawn frame. In mode 0, seven rows fill slots 1 to 7 and selection 0..6 maps
 * to slot selection + 1. In mode 1, eight rows fill slots 0 to 7 and selection equals the slot.
 * Choosing a row either replaces the screen through the canvas or opens a dialog through
 * setOverlay.
 */
package com.calrinia;

import com.GameMIDlet;
import com.MainCanvas;
import com.core.Screen;
import com.core.Utils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuScreen extends Screen 
{

    private MainCanvas canvas;
    /**
     * Public and static, so it is shared by every instance. Its width and height set originX,
     * originY and every tap box below.
     */
    public static Image menuBackground;
    private static Image wordsImage;
    /**
     * Read by StageResultScreen for its soft-key icons, so that screen needs this constructor to
     * have run before it paints.
     */
    public static Image cursorImage;
    /**
     * Index of the highlighted row, starting at 0. It wraps within 0..6 in mode 0 and within 0..7
     * in mode 1.
     */
    private int selection;
    // 0: title menu with seven items, 1: menu with an extra first item that returns via goBack()
    private int mode;
    /**
     * Row centres step by itemHeight + itemGap = 30 px from originY + 40. For example, with
     * originY 20, slot 1 is at y 90 and slot 7 at y 270.
     */
    private int topMargin = 40;
    private int originX, originY;
    private int itemHeight = 24;
    private int itemGap = 6;
    /**
     * Used as the body of the help dialog in both modes, whether the row is chosen by key or by
     * tap.
     */
    private String helpText = "上键或2键:向上移动选框\n" + "下键或8键:向下移动选框\n" + "左键或4键:向左移动选框\n" +
    "右键或6键:向右移动选框\n" + "确认键或5键:确认选择\n" + "左软键:左功能菜单\n" + "右软键:右功能菜单";

    public MainMenuScreen(MainCanvas canvas, int mode) 
    {
        setOverlay(new TransitionScreen(canvas, 1));
        this.canvas = canvas;
        this.mode = mode;
        menuBackground = Utils.loadImage( menuBackground, "/image/backgrounds/beginBg05.png" );
        wordsImage = Utils.loadImage( wordsImage, "/image/words/words01.png" );
        cursorImage = Utils.loadImage( cursorImage, "/image/marks/mark03.png" );
        // Centres the background and shifts it 10 px right. For example, a 240-px canvas with a
        // 220-px background gives originX = 10 + 10 = 20. originY has no shift, so rows are
        // measured from the background's top edge.
        originX = (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10;
        originY = (canvas.getHeight() - menuBackground.getHeight()) / 2;
    }

    /**
     * Runs key tests and pointer tests in the same call. A key move, a tap and a confirm can
     * therefore all act on one event, and the tap tests come before the confirm switch.
     */
    public final void handleInput( int key, int pointerX, int pointerY )
    {
        switch (mode)
        {
        case 0:
            // Key 1 or KEY_NUM2 moves up. Going up from the first row wraps to the seventh,
            // selection 6; key 2 or KEY_NUM8 wraps the other way.
            if (key == 1 || key == Canvas.KEY_NUM2) 
            {
                selection--;
                if (selection < 0)
                    selection = 6;
            } else if (key == 2 || key == Canvas.KEY_NUM8) 
            {
                selection++;
                if (selection > 6)
                    selection = 0;
            }
            // Each tap box starts at originX and is the background width less 21 px wide and
            // itemHeight tall. Its top is half a cursor height above the row centre. For example,
            // with originY 20 and a 24-px cursor, slot 1's box spans y 78 to 102.
            if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 1
                 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                canvas.setScreen(new LevelSelectScreen(canvas));
            }
            else if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 2 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                // Continue: with saved progress, the canvas is shown again full-screen and
                // ResumeScreen replaces this screen. Without progress, only the canvas is re-shown
                // and this menu stays.
                if (LevelSelectScreen.hasProgress())
                {
                    Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                    canvas.setFullScreenMode(true);
                    canvas.setScreen(new ResumeScreen(canvas));
                }
                else
                {
                    Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                    canvas.setFullScreenMode(true);
                }
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 3 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                // Settings, records, help, about and exit go through setOverlay, not
                // canvas.setScreen, so this screen is not replaced through the canvas.
                setOverlay(new SettingsScreen(canvas));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 4 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new RecordsScreen(canvas));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 5 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new MenuScreen
                    (canvas, helpText, canvas.getWidth(), canvas.getHeight(),
                     "help"));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 6
                 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new MenuScreen(
                        canvas,
                        "策划:作者甲\n美术:作者乙、作者丙\n程序:作者丁\n客服电话:0000-00000000\nEmail:contact@studio.example\n开发商:示例工作室",
                        canvas.getWidth(), canvas.getHeight(), "about"));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, originX, originY + topMargin + 7
                 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                // The exit row only opens a dialog tagged "exit"; this method does not end the
                // program itself.
                setOverlay(new MenuScreen(canvas, "你确定要退出游戏吗?", 
                                     canvas.getWidth(), canvas.getHeight(), "exit"));
            }
            // Key 16, 32 or KEY_NUM5 confirms the highlighted row. Cases 0..6 run the same actions
            // as the tap boxes for slots 1..7.
            if (key == 16 || key == 32 || key == Canvas.KEY_NUM5) 
            {
                switch (selection)
                {
                case 0:
                    canvas.setScreen(new LevelSelectScreen(canvas));
                    break;
                case 1:
                    if (LevelSelectScreen.hasProgress())
                    {
                        Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                        canvas.setFullScreenMode(true);
                        canvas.setScreen(new ResumeScreen(canvas));
                    }
                    else
                    {
                        Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                        canvas.setFullScreenMode(true);
                    }
                    break;
                case 2:
                    setOverlay(new SettingsScreen(canvas));
                    break;
                case 3:
                    setOverlay(new RecordsScreen(canvas));
                    break;
                case 4:
                    setOverlay(new MenuScreen
                        (canvas, helpText, canvas.getWidth(), canvas.getHeight(),
                         "help"));
                    break;
                case 5:
                    setOverlay(new MenuScreen(
                                        canvas,
                                        "策划:作者甲\n美术:作者乙、作者丙\n程序:作者丁\n客服电话:0000-00000000\nEmail:contact@studio.example\n开发商:示例工作室",
                                        canvas.getWidth(), canvas.getHeight(), "about"));
                    break;
                case 6:
                    setOverlay(new MenuScreen(canvas, "你确定要退出游戏吗?", canvas.getWidth(), canvas.getHeight(),
                                         "exit"));
                }
            }
            break;
        // Mode 1 adds a first row, slot 0, which calls canvas.goBack(). Every other action moves
        // down one slot, so selection k here matches selection k - 1 in mode 0.
        case 1:
            if (key == 1 || key == Canvas.KEY_NUM2) 
            {
                selection--;
                if (selection < 0)
                    selection = 7;
            } else if (key == 2 || key == Canvas.KEY_NUM8) 
            {
                selection++;
                if (selection > 7)
                    selection = 0;
            }
            // The x argument recomputes originX from the canvas and background widths instead of
            // reading the field; both give the same value.
            if (Utils.hitTest
                (pointerX, pointerY, (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10, 
                 originY + topMargin + 0 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                canvas.goBack();
            } 
            else if (Utils.hitTest
                (pointerX, pointerY,
                 (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10,
                 originY + topMargin + 1 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                canvas.setScreen(new LevelSelectScreen(canvas));
            }
            else if (Utils.hitTest
                (pointerX, pointerY,
                 (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10,
                 originY + topMargin + 2 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                if (LevelSelectScreen.hasProgress())
                {
                    Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                    canvas.setFullScreenMode(true);
                    canvas.setScreen(new ResumeScreen(canvas));
                }
                else
                {
                    Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                    canvas.setFullScreenMode(true);
                }
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10,
                 originY + topMargin + 3 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new SettingsScreen(canvas));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY,
                 (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10, 
                 originY + topMargin + 4 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new RecordsScreen(canvas));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10,
                 originY + topMargin + 5 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new MenuScreen(
                        canvas,
                        helpText,
                        canvas.getWidth(), canvas.getHeight(), "help"));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY,
                 (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10, 
                 originY + topMargin + 6 * (itemHeight + itemGap) - cursorImage.getHeight()/2, 
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new MenuScreen(
                        canvas,
                        "策划:作者甲\n美术:作者乙、作者丙\n程序:作者丁\n客服电话:0000-00000000\nEmail:contact@studio.example\n开发商:示例工作室",
                        canvas.getWidth(), canvas.getHeight(), "about"));
            } 
            else if (Utils.hitTest
                (pointerX, pointerY, (canvas.getWidth() - menuBackground.getWidth()) / 2 + 10,
                 originY + topMargin + 7 * (itemHeight + itemGap) - cursorImage.getHeight()/2,
                 menuBackground.getWidth() - 21, itemHeight)) 
            {
                setOverlay(new MenuScreen(
                        canvas, "你确定要退出游戏吗?",
                        canvas.getWidth(), canvas.getHeight(), "exit"));
            }
            // Only keys 16 and 32 confirm in this mode; KEY_NUM5 is not tested here.
            if (key == 16 || key == 32) 
            {
                switch (selection)
                {
                case 0:
                    canvas.goBack();
                    break;
                case 1:
                    canvas.setScreen(new LevelSelectScreen(canvas));
                    break;
                case 2:
                    if (LevelSelectScreen.hasProgress())
                    {
                        Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                        canvas.setFullScreenMode(true);
                        canvas.setScreen(new ResumeScreen(canvas));
                    }
                    else
                    {
                        Display.getDisplay(GameMIDlet.instance).setCurrent(canvas);
                        canvas.setFullScreenMode(true);
                    }
                    break;
                case 3:
                    setOverlay(new SettingsScreen(canvas));
                    break;
                case 4:
                    setOverlay(new RecordsScreen(canvas));
                    break;
                case 5:
                    setOverlay(new MenuScreen(
                            canvas,
                            helpText,
                            canvas.getWidth(), canvas.getHeight(), "help"));
                    break;
                case 6:
                    setOverlay(new MenuScreen(canvas, "策划:作者甲\n美术:作者乙、作者丙\n程序:作者丁\n客服电话:0000-00000000\nEmail:contact@studio.example\n开发商:示例工作室",
                                         canvas.getWidth(), canvas.getHeight(), "about"));
                    break;
                case 7:
                    setOverlay(new MenuScreen(
                            canvas,
                            "你确定要退出游戏吗?", canvas.getWidth(), canvas.getHeight(),
                            "exit"));
                }
            } 
            // key 64 or a tap on the bottom-right corner of the background asks to exit
            else if ((key == 64 || Utils.hitTest
                (pointerX, pointerY, 
                 canvas.getWidth() - (canvas.getWidth() - menuBackground.getWidth()) / 2 - itemHeight,
                 canvas.getHeight() - (canvas.getHeight() - menuBackground.getHeight()) / 2,
                 itemHeight, itemHeight))) 
            {
                // The corner box is itemHeight square. Its right edge is on the background's right
                // edge and its top on the background's bottom edge. For example, a 240x320 canvas
                // with a 220x280 background gives a box from x 206 to 230 and y 300 to 324. This
                // branch is skipped whenever key is 16 or 32.
                setOverlay(new MenuScreen(
                        canvas, "你确定要退出游戏吗?",
                        canvas.getWidth(), canvas.getHeight(), "exit"));
            }
            break;
        }
    }
    /**
     * Fills the whole canvas with a dark colour, centres the background, then draws a frame and a
     * label strip for each row. Only the selected row gets the highlighted frame.
     */
    public final void paint(Graphics g) 
    {
        g.setFont( canvas.getFont() );
        g.setColor( 0x2b0511 );
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.drawImage( menuBackground,
                     canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.VCENTER 
                     | Graphics.HCENTER );
        // Resets the clip to the full canvas, so any clip left on g does not cut off the row
        // frames and labels.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        switch (mode)
        {
        case 0:
            // Starts at slot 1, so strip 0 of wordsImage, the extra first row of mode 1, is never
            // drawn in this mode.
            for (int i = 1; i < 8; i++) 
            {
                // selection + 1 turns the 0..6 selection into the slot number used for layout.
                if (i == selection + 1)
                {
                    Utils.drawItemFrame(g, true, canvas.getWidth() >> 1,
                                            originY + topMargin + i * (itemHeight + itemGap));
                }
                else
                {
                    Utils.drawItemFrame(g, false, canvas.getWidth() >> 1,
                                             originY + topMargin + i * (itemHeight + itemGap));
                }
                // the words image holds the eight item labels stacked vertically
                g.drawRegion(wordsImage, 0, i * wordsImage.getHeight() 
                         / 8, wordsImage.getWidth(), wordsImage.getHeight() / 8, Sprite.TRANS_NONE,
                         canvas.getWidth() >> 1, originY + topMargin + i
                         * (itemHeight + itemGap), Graphics.VCENTER
                         | Graphics.HCENTER);
            }    
            break;
        case 1:
            // Here slot and selection are equal. Strip i starts at i * height / 8; for example, a
            // 160-px wordsImage gives 20-px strips, and slot 3 reads y 60 to 80.
            for (int i = 0; i < 8; i++) 
            {
                if (i == selection)
                {
                    Utils.drawItemFrame(g, true, canvas.getWidth() >> 1,
                                             originY + topMargin + i * (itemHeight + itemGap));
                }
                else
                {
                    Utils.drawItemFrame(g, false, canvas.getWidth() >> 1,
                                             originY + topMargin + i * (itemHeight + itemGap));
                }
                g.drawRegion(wordsImage, 0, i * wordsImage.getHeight() 
                         / 8, wordsImage.getWidth(), wordsImage.getHeight() / 8, Sprite.TRANS_NONE, 
                         canvas.getWidth() >> 1, originY + topMargin + i
                         * (itemHeight + itemGap), Graphics.VCENTER | Graphics.HCENTER);
            }
            break;
        }
    }
}
