/*
 * Pops a balloon by destroying its physics body at once, then animating its actor. The actor grows
 * to 1.3 scale over 0.1 s while fading to alpha 0.1 over 0.2 s, and is removed from the stage once
 * both finish.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

class PopBalloon implements Runnable
{
    final GameScreen screen;
    final Body body;
    final TextureImage actor;

    PopBalloon(GameScreen screen, Body body, TextureImage actor)
    {
        this.screen = screen;
        this.body = body;
        this.actor = actor;
    }

    @Override
    public void run()
    {
        screen.world.destroyBody(body);

        SequenceAction action = Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.3f, 1.3f, 0.1f),
                        Actions.alpha(0.1f, 0.2f)
                ),
                Actions.removeActor()
        );
        actor.addAction(action);
    }
}
