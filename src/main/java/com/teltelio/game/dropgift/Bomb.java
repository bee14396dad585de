/*
 * Models one dropped gift. While Fire is false it is drawn attached to the plane at a fixed
 * offset; once Fire is set, Draw launches it from the plane's current position and calls Update
 * every frame. Update trades horizontal speed for falling speed and, when the gift goes below y
 * -10 or Hit_Object is set, parks it and restores its launch values. getBounds returns the
 * collision box placed at the same point the texture is drawn. Texture and sound come from
 * Assets.instance, which must be initialised first.
 */
package com.teltelio.game.dropgift;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Bomb {

    private float Rotation;

    private int ShotSound;


    TextureRegion TheBullet;

    private boolean FirstTime = true;

    private float Ypos;

    private float Xpos;

    private int Height;

    /**
     * Initial horizontal speed in units per frame; Update moves it into Speed, the downward speed.
     */
    private float BombXspeed = 2.5f;

    boolean BulletIsGoing;

    boolean Fire;

    private int Width;

    Rectangle BulletRect;

    private int BulletTime;

    Animation TheAnimation;

    float AnimationTime;

    boolean Hit_Object;

    float BombOffSetX, BombOffSetY;

    boolean Hit_Floor;

    int BulletStartHeight;

    Vector2 position;

    private float Speed = 0;

    private int setQuards;

    /**
     * Shared by all bombs: counts every finished drop, and once it reaches 4 BulletTime stops
     * counting.
     */
    static int BombsDropped;

    int XofSet;

    boolean BombNotGone = true;

    public Bomb(Vector2 position, float OffSetX, float OffSetY) {

        this.position = position;

        Width = Assets.instance.TheTextures.Bomb.getRegionWidth();
        Height = Assets.instance.TheTextures.Bomb.getRegionHeight();

        BulletRect = new Rectangle();

        // The collision box is a fixed 25 by 25, whatever the texture size.
        BulletRect.width = 25;
        BulletRect.height = 25;

        BombOffSetX = OffSetX;

        BombOffSetY = OffSetY;
    }

    public void Draw(SpriteBatch batch, float PlaneX, float PlaneY, float PlaneSpeed, float Delta, boolean BigPlane) {


        // BombNotGone turns false at the first launch and nothing shown sets it back, so a dropped
        // gift is never drawn on the plane again.
        if (Fire == false && BigPlane && BombNotGone) {

                // The origin is the texture centre, so Rotation turns the gift about its middle.
                batch.draw(Assets.instance.TheTextures.Bomb, PlaneX + BombOffSetX, PlaneY + BombOffSetY, Width / 2, Height / 2, Width, Height, 1.0f, 1.0f, Rotation);

        }

        if (Fire) {

            // Launch happens once per Fire: the start point is taken from the plane's current
            // position, and the fall sound plays.
            if (!BulletIsGoing) {
                position.x = PlaneX;
                position.y = PlaneY;
                BulletIsGoing = true;
                BombNotGone = false;

                Assets.instance.Sounds.Fall.play(0.4f);
            }

            batch.draw(Assets.instance.TheTextures.Bomb, BombOffSetX + position.x, BombOffSetY + position.y, Width / 2, Height / 2, Width, Height, 1.0f, 1.0f, Rotation);

            Update(PlaneX, PlaneY, batch, Delta);

        }

    }


    public void Update(float PlaneX, float PlaneY, SpriteBatch batch, float Delta) {

        if (Fire && BombsDropped < 4) {
            BulletTime++;
        }

        // Movement uses the speeds before they change. Trace: x moves 2.5, then 2.2, and so on.
        // After nine frames BombXspeed is about -0.2 and Speed about 2.7, and both then stay
        // fixed, so the gift falls 2.7 per frame with a slight backward drift.
        position.y -= Speed;

        position.x += BombXspeed;

        // Turns 0.9 degrees per frame, so it reaches about -90 after some 100 frames.
        if (Rotation > -90) {
            Rotation -= 0.9f;
        }

        if (BombXspeed > 0) {
            BombXspeed -= 0.3f;
            Speed += 0.3f;
        }

        // The bomb is parked at y -3000 and its speeds are restored, so the next Fire repeats the
        // same arc. BombsDropped is static and counts finished drops across all bombs.
        if (position.y < -10 || Hit_Object) {

            position.x = 0;

            position.y = -3000;

            Fire = false;
            BulletIsGoing = false;
            ShotSound = 0;


            BulletTime = 0;

            BombXspeed = 2.5f;
            Speed = 0;
            Rotation = 0;


            BombsDropped++;

            Hit_Object = false;

            Assets.instance.Sounds.Fall.play(0);
        }
    }

    /**
     * The box uses the same offsets as the drawing, so collisions match what is seen.
     */
    public Rectangle getBounds() {

        BulletRect.x = position.x + BombOffSetX;
        BulletRect.y = position.y + BombOffSetY;


        return BulletRect;
    }

    /**
     * Clears the firing state and lifts the gift to y 1000, but keeps x and BombNotGone.
     */
    public void Reset() {
        ShotSound = 0;
        position.y = 1000;
        Fire = false;
        BulletIsGoing = false;
        Hit_Floor = false;
    }

    public void Dead() {
        position.x = 2000;
        position.y = 2000;
    }

}
