/*
 * Click handler for the menu's spinning circle. Each click flips the menu's testMode flag.
 * SpinningImage reads this flag each act, and both start buttons pass it on to showGame.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class GodModeListener extends ClickListener
{
    final MenuScreen menu;
    final CrashBalloonsGame game;

    GodModeListener(MenuScreen menu, CrashBalloonsGame game)
    {
        this.menu = menu;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        game.playClickSound();
        // The circle stops while test mode is on.
        menu.testMode = !menu.testMode;
    }
}
