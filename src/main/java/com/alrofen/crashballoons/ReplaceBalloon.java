/*
 * Replaces a balloon's body with a new dynamic circle at the given center and radius, keeping the
 * same actor as its user data. It then either shows the win dialog or consumes a balloon, and
 * finally sets inflatePercent back to savedPercent.
 */
package com.alrofen.crashballoons;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;

class ReplaceBalloon implements Runnable
{
    final GameScreen screen;
    final Body body;
    final float centerX;
    final float centerY;
    final float radius;
    final TextureImage actor;

    ReplaceBalloon(GameScreen screen, Body body, float centerX, float centerY, float radius, TextureImage actor)
    {
        this.screen = screen;
        this.body = body;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.actor = actor;
    }

    @Override
    public void run()
    {
        screen.world.destroyBody(body);

        Shape shape = new CircleShape();
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(centerX, centerY);
        Body balloon = screen.world.createBody(bodyDef);

        shape.setRadius(radius);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = GameScreen.BALLOON_DENSITY;
        // Restitution 0.9 returns most of a balloon's speed on impact, and friction 0.1 lets
        // balloons slide past each other.
        fixtureDef.restitution = 0.9f;
        fixtureDef.friction = 0.1f;
        fixtureDef.shape = shape;

        balloon.createFixture(fixtureDef);
        balloon.setUserData(actor);
        screen.balloonBodies.add(balloon);
        // The fixture keeps its own copy of the shape, so the shape can be disposed once
        // createFixture has returned.
        shape.dispose();

        // Only one branch runs, so a completed level shows the win dialog without consuming a
        // balloon.
        if (screen.checkLevelComplete()) {
            screen.showWinDialog();
        } else {
            screen.consumeBalloon();
        }

        screen.inflatePercent = screen.savedPercent;
    }
}
