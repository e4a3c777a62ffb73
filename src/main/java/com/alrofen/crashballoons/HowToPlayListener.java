/*
 * Menu help button. After the click sound it opens an image dialog titled with the localized
 * how_to_play string, showing a new Image built on each click from the menu's howToTexture.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HowToPlayListener extends ClickListener
{
    final MenuScreen menu;
    final CrashBalloonsGame game;

    HowToPlayListener(MenuScreen menu, CrashBalloonsGame game)
    {
        this.menu = menu;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        game.playClickSound();
        menu.showImageDialog(game.bundle.get("how_to_play"), new Image(menu.howToTexture), null, null, null);
    }
}
