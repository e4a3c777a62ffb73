/*
 * Runnable handed to the win dialog's hide call; when run, it calls advanceLevel on the listener's
 * screen.
 */
package com.alrofen.crashballoons;

class RetryTask implements Runnable
{
    final RetryClickListener listener;

    RetryTask(RetryClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.screen.advanceLevel();
    }
}
