/*
 * Callback for the leave-game question. Only the button it was built with, matched by identity,
 * exits the application. Any other choice just lets the dialog close.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

class ExitCallback implements MenuScreen.ButtonCallback
{
    final Button yesButton;

    ExitCallback(Button yesButton)
    {
        this.yesButton = yesButton;
    }

    @Override
    public void onClick(Button button)
    {
        if (button == yesButton) {
            Gdx.app.exit();
        }
    }
}
