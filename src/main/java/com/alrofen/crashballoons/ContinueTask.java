/*
 * Runnable handed to the win dialog's hide call; when run, it calls restoreSavedState on the
 * listener's screen.
 */
package com.alrofen.crashballoons;

class ContinueTask implements Runnable
{
    final ContinueClickListener listener;

    ContinueTask(ContinueClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.screen.restoreSavedState();
    }
}
