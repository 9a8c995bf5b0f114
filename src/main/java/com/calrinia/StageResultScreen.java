/*
 * Shows the goals of the current level before play and lets the player either start it or return
 * to level selection. The constructor reads title, target score, time limit, goal count, bonus,
 * item types and the elimination count from a StageInfo. It also builds animated Unit pieces that
 * paint draws beside the text. handleInput starts a GameScreen with those values on confirm, opens
 * LevelSelectScreen on back, and advances the pieces' animation on each call. The soft-key icons
 * come from MainMenuScreen.cursorImage, so a MainMenuScreen must have been constructed before this
 * screen paints.
 */
package com.calrinia;

import com.MainCanvas;
import com.Unit;
import com.core.Screen;
import com.core.Word;
import com.core.Utils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StageResultScreen extends Screen 
{

    private MainCanvas canvas;
    private StageInfo stageData = new StageInfo();
    private int[] itemTypes;
    private String stageTitle, specialItemName;
    /**
     * Public and static, and overwritten by each new instance. The text must hold a decimal
     * integer, because the constructor parses it to size the items array.
     */
    public static String eliminateCondition;
    private int score, seconds, goalCount, bonus;
    private Unit specialItem;
    private Unit[] items;
    private Image background;
    private Random random = new Random();
    private Vector specialItemList;
    private Font font;

    public StageResultScreen(MainCanvas canvas) 
    {
        // Loads the data for GameState.currentLevel before any getter below reads it.
        stageData.load( GameState.currentLevel );
        this.canvas = canvas;
        this.stageTitle = stageData.getTitle();
        this.score = stageData.getTargetScore();
        this.seconds = stageData.getTimeLimit();
        this.goalCount = stageData.getGoalCount();
        this.bonus = stageData.getBonus();
        this.itemTypes = stageData.getItemTypes();
        eliminateCondition = stageData.getEliminateCondition();
        this.specialItemName = stageData.getSpecialItemName();
        background = Utils.loadImage(background, "/image/backgrounds/beginBg02.png");
        setOverlay(new TransitionScreen(canvas, 1));
        font = this.canvas.getFont();
        // Integer.parseInt throws NumberFormatException for non-numeric text, and a negative count
        // fails the array allocation. For example, "3" gives three pieces.
        items = new Unit[Integer.parseInt(eliminateCondition)];
        // nextInt() % 6 lies in -5..5, so its absolute value is 0..5. The special item and every
        // chain piece share this one value.
        int randomType = Math.abs(random.nextInt() % 6);
        // A special item is built only when the first item type is 1, 2 or 6 and above. An empty
        // itemTypes array throws at this test.
        if (itemTypes[0] >= 6 || itemTypes[0] == 1 || itemTypes[0] == 2) 
        {
            // Wraps the name at 120 px. paint reads the result as a Vector of lines, each a Vector
            // of Word.
            specialItemList = Utils.wrapText(font, specialItemName, 120);
            specialItem = new Unit(randomType, itemTypes[0], false, this.canvas);
            specialItem.setPosition(6, 6);
            specialItem.setMoving(true);
        }
        // Places the pieces down column 5 from row 2; for example, three pieces go to rows 2, 3
        // and 4. Each passes 0 as its second argument, where the special item passes itemTypes[0].
        for (int i = 0; i < items.length; i++) 
        {
            items[i] = new Unit(randomType, 0, false, canvas);
            items[i].setPosition(5, i + 2);
            items[i].setMoving(true);
        }
    }

    public final void paint(Graphics g) 
    {
        g.setFont( canvas.getFont());
        g.setColor( 0x2b0511 );
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.drawImage( background, canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.VCENTER 
                     | Graphics.HCENTER );
        // The title sits 50 px below the background's top edge. The condition lines start 58 px
        // left of the canvas centre, stepping down 20 px at a time from 80 px above it.
        Utils.drawBorderedText(g, stageTitle, 0, 0xffffff, canvas.getWidth() >> 1,
                (canvas.getHeight() - background.getHeight()) / 2 + 50, Graphics.TOP | Graphics.HCENTER);
        Utils.drawBorderedText(g, "通关条件：", 0, 0xffffff, (canvas.getWidth() >> 1) - 58,
                             (canvas.getHeight() >> 1) - 80, 0);
        Utils.drawBorderedText(g, "" + seconds + "秒内获得" + score + "分", 0, 0xffffff, 
                             (canvas.getWidth() >> 1) - 58, (canvas.getHeight() >> 1) - 60, 0);
        Utils.drawBorderedText(g, "消失条件:" + eliminateCondition + "连", 0, 0xffffff, (canvas.getWidth() >> 1) - 58,
                             (canvas.getHeight() >> 1) - 40, 0);
        if (specialItem != null) 
        {
            // With exactly ten item types, one text line replaces both the special piece and its
            // wrapped name.
            if (itemTypes.length == 10) 
            {
                Utils.drawBorderedText(g, "特殊道具：全部道具", 0, 0xffffff, 
                                     (canvas.getWidth() >> 1) - 58, (canvas.getHeight() >> 1) + 5,
                                     0);
            } 
            else 
            {
                Utils.drawBorderedText(g, "特殊道具:", 0, 0xffffff, (canvas.getWidth() >> 1) - 58,
                                     (canvas.getHeight() >> 1) + 5, 0);
                specialItem.draw(g);
                if (specialItemName != null) 
                {
                    // Line i of the wrapped name is drawn 25 + i * 20 px below the centre, and
                    // every word of that line is drawn at the same x.
                    for (int i = 0; i < specialItemList.size(); i++) 
                    {
                        Vector v = (Vector) specialItemList.elementAt(i);
                        for (int j = 0; j < v.size(); j++) 
                        {
                            Word word = (Word) v.elementAt(j);
                            Utils.drawBorderedText(g, word.getText(), 0, 0xffffff,
                                    (canvas.getWidth() >> 1) - 58,
                             (canvas.getHeight() >> 1) + 25 + i * 20, 0);
                        }
                    }
                }
            }
        } 
        else 
        {
            Utils.drawBorderedText(g, "特殊道具：无", 0, 0xffffff, 
                                 (canvas.getWidth() >> 1) - 58, (canvas.getHeight() >> 1) + 5, 0);
        }
        if (items != null)
        {
            for (int i = 0; i < items.length; i++)
            {
                items[i].draw(g);
            }
        }
        // soft key icons are the second and third thirds of the mark image
        g.drawRegion(MainMenuScreen.cursorImage, 
                     MainMenuScreen.cursorImage.getWidth() / 3 << 1, 0, MainMenuScreen.cursorImage.getWidth() / 3,
                     MainMenuScreen.cursorImage.getHeight(), Sprite.TRANS_NONE,
                     canvas.getWidth() - (canvas.getWidth() - background.getWidth()) / 2
                     - MainMenuScreen.cursorImage.getWidth() / 3,
                     canvas.getHeight() - (canvas.getHeight() - background.getHeight()) / 2
                     - MainMenuScreen.cursorImage.getHeight(), 0);
        // By operator precedence, the expression above is (width / 3) * 2. For example, a 60-px
        // mark image gives source x 40 for the bottom-right icon and source x 20 for this
        // bottom-left one.
        g.drawRegion(MainMenuScreen.cursorImage, 
                     MainMenuScreen.cursorImage.getWidth() / 3, 0, MainMenuScreen.cursorImage.getWidth()
                     / 3, MainMenuScreen.cursorImage.getHeight(), Sprite.TRANS_NONE, (canvas.getWidth() - background
                             .getWidth()) / 2, canvas.getHeight()
                             - (canvas.getHeight() - background.getHeight()) / 2
                             - MainMenuScreen.cursorImage.getHeight(), 0);
    }

    /**
     * isOk and isBack test boxes at the background's bottom-left and bottom-right corners. Each
     * box is the full mark-image width, not one third of it, and the mark image's height.
     */
    public final void handleInput(int key, int x, int y) 
    {
        boolean isOk = Utils.hitTest(x, y, (canvas.getWidth() - background.getWidth()) / 2,
                canvas.getHeight() - (canvas.getHeight() - background.getHeight()) / 2
                - MainMenuScreen.cursorImage.getHeight(), MainMenuScreen.cursorImage.getWidth(),
                MainMenuScreen.cursorImage.getHeight());
        boolean isBack = Utils.hitTest(x, y, canvas.getWidth() - (canvas.getWidth() - background.getWidth())
                / 2 - MainMenuScreen.cursorImage.getWidth(), canvas.getHeight()
                - (canvas.getHeight() - background.getHeight()) / 2
                - MainMenuScreen.cursorImage.getHeight(), MainMenuScreen.cursorImage.getWidth(),
                MainMenuScreen.cursorImage.getHeight());
        // Starts the level with the values read from StageInfo, passing -1 as the last argument.
        if (key == 16 || key == 32 || isOk) 
        {
            canvas.setScreen(new GameScreen(canvas, score,
                    seconds, goalCount, bonus, itemTypes, -1));
        }
        // This test still runs after a start, so an event that matches both tests ends on
        // LevelSelectScreen.
        if (key == 64 || isBack) 
        {
            canvas.setScreen(new LevelSelectScreen(canvas));
        }
        // The pieces animate only when this method is called, advancing one update per call.
        if (specialItem != null)
        {
            specialItem.update();
        }
        if (items != null) 
        {
            for (int i = 0; i < items.length; i++) 
            {
                items[i].update();
            }
        }
    }
}
