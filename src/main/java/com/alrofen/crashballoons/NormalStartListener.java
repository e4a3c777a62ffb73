/*
 * Menu button that plays on. After the click sound it calls showGame with true as the first
 * argument, unlike HardStartListener's false, and forwards the menu's testMode.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NormalStartListener extends ClickListener
{
    final MenuScreen menu;

    NormalStartListener(MenuScreen menu)
    {
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        menu.game.playClickSound();
        // Resumes the saved game.
        menu.game.showGame(true, menu.testMode);
    }
}
