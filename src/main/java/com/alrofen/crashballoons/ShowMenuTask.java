/*
 * Runs as part of the pause dialog's hide action and has the game switch back to the menu screen.
 */
package com.alrofen.crashballoons;

class ShowMenuTask implements Runnable
{
    final RestartClickListener listener;

    ShowMenuTask(RestartClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.screen.game.showMenu();
    }
}
