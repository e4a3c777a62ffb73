/*
 * Dialog bound to a GameScreen that keeps the inherited preferred height but always reports a
 * fixed preferred width of 90, so layout sizes it to that width.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

class MessageDialog extends Dialog
{
    final GameScreen screen;

    MessageDialog(GameScreen screen, String title, Window.WindowStyle windowStyle)
    {
        super(title, windowStyle);
        this.screen = screen;
    }

    @Override
    public float getPrefHeight()
    {
        return super.getPrefHeight();
    }

    @Override
    public float getPrefWidth()
    {
        return 90f;
    }
}
