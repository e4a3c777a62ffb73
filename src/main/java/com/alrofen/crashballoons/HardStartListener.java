/*
 * Menu start button that begins afresh. After the click sound it calls showGame with false as the
 * first argument and forwards the menu's current testMode.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HardStartListener extends ClickListener
{
    final MenuScreen menu;

    HardStartListener(MenuScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        menu.game.playClickSound();
        // Starts a new game from level 1.
        menu.game.showGame(false, menu.testMode);
    }
}
